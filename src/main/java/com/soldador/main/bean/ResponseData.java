package com.soldador.main.bean;

import java.util.List;

/**
 * The reply of the bank branch list: the branches under the envelope's AppendData key.
 */
public class ResponseData {
    private List<OpenBankEntity> AppendData;

    public List<OpenBankEntity> getAppendData() {
        return AppendData;
    }

    public void setAppendData(List<OpenBankEntity> AppendData) {
        this.AppendData = AppendData;
    }
}
