/*
 * Configures a list form so that custom summing is switched off and AttPeriodTotalListProvider
 * supplies the row data.
 */
package kd.wtc.wtctd.formplugin.web;

import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.events.EnableCustomSumEvent;
import kd.hr.hbp.formplugin.web.HRDataBaseList;

/**
 * @Description: 考勤期间总计-历史
 */
public class AttPeriodTotalList extends HRDataBaseList {
    @Override
    public void setEnableCustomSum(EnableCustomSumEvent args) {
        super.setEnableCustomSum(args);
        // This runs after super, so false is the value left on the event.
        args.setEnableCustomSum(Boolean.FALSE);
    }

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        //拦截数据
        args.setListDataProvider(new AttPeriodTotalListProvider());
    }
}
