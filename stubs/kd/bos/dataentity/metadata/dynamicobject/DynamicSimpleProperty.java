// Stand-in for the form platform's simple property (the platform is not here): a name.
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicSimpleProperty {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
