/*
 * View callback for the city picker: receives the loaded cities so it can show them.
 */
package com.elvolio.wujiesq.ovo.contract;

import com.elvolio.wujiesq.base.mvp.BaseView;
import com.elvolio.wujiesq.pojo.City;

import java.util.List;

public interface OvoSelectCityContract {
    interface View2 extends BaseView {
        void showCities(List<City> cities);
    }
}
