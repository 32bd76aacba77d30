// Stand-in for the Bmob SDK's data object base class. BmobQuery fills a subclass's fields from
// the stored row of the same names; the table is the subclass's simple name.
package cn.bmob.v3;

public class BmobObject {

    private String objectId;

    public String getObjectId() {
        return objectId;
    }
}
