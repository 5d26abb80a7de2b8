package com.soldador.base.entity;

import java.util.HashMap;
import java.util.List;

/**
 * The main server's envelope for list replies, as parsed by fastjson in GSRemoteDataUtil:
 * {"ResultType":"0","Message":"...","AppendData":[...]}. AppendData is kept as its JSON text and
 * parsed by the caller into ListData, or for the school list into SchoolList (name to value).
 * Status is set only on a page built locally from an HTML error body.
 */
public class GSResultDataList<T> {

    private String ResultType;
    private String Message;
    private String AppendData;
    private int Status;
    private List<T> ListData;
    private HashMap<String, String> SchoolList;

    public String getResultType() {
        return ResultType;
    }

    public void setResultType(String resultType) {
        ResultType = resultType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getAppendData() {
        return AppendData;
    }

    public void setAppendData(String appendData) {
        AppendData = appendData;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public List<T> getListData() {
        return ListData;
    }

    public void setListData(List<T> listData) {
        ListData = listData;
    }

    public HashMap<String, String> getSchoolList() {
        return SchoolList;
    }

    public void setSchoolList(HashMap<String, String> schoolList) {
        SchoolList = schoolList;
    }
}
