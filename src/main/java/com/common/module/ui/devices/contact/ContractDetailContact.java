/*
 * Contract for a contract detail screen: the Presenter asks for one contract and for its device
 * list, each by contract id, and the View takes each result through its own callback.
 */
package com.common.module.ui.devices.contact;

import com.common.module.bean.devices.Contract;
import com.common.module.bean.devices.ContractDevices;
import com.common.module.ui.base.BaseView;

import java.util.List;

/**
 * One contract and the devices under it.
 */
public class ContractDetailContact {
    public interface View extends BaseView {

        void getContractDetailView(Contract contract);

        void getContractDevicesListView(List<ContractDevices> devices);
    }

    public interface Presenter {
        void getContractDetail(String contractId);

        void getContractDevicesList(String contractId);
    }
}
