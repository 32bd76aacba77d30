// Stand-in for the Tencent COS XML SDK's request base class.
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {
}
