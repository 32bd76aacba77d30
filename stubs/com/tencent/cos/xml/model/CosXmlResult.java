// Stand-in for the Tencent COS XML SDK's result base class.
package com.tencent.cos.xml.model;

public abstract class CosXmlResult {

    public abstract String printResult();
}
