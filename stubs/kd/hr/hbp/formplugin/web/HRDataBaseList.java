// Stand-in for the form platform's HR list plug-in base (the platform is not here): its events
// leave what the platform set as it is.
package kd.hr.hbp.formplugin.web;

import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.events.EnableCustomSumEvent;

public class HRDataBaseList {

    public void setEnableCustomSum(EnableCustomSumEvent args) {
    }

    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
    }
}
