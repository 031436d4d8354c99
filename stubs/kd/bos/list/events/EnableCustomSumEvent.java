// Stand-in for the form platform's event that asks whether a list shows custom sums (the
// platform is not here).
package kd.bos.list.events;

public class EnableCustomSumEvent {
    private Boolean enableCustomSum;

    public Boolean getEnableCustomSum() {
        return enableCustomSum;
    }

    public void setEnableCustomSum(Boolean enableCustomSum) {
        this.enableCustomSum = enableCustomSum;
    }
}
