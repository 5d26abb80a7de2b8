/*
 * Carries a response code, a message, a result type and an extra payload of any type T. The fields
 * are only stored and returned.
 */
package com.soldador.base.entity;

public class SendCodeEntity<T> {

    /**
     * Code and ResultType are separate ints that start at 0; nothing here sets one from the other.
     */
    private int Code;
    private String Message;
    /**
     * Null until setAppendData is called. toString prints it using the payload's own toString.
     */
    private T AppendData;
    private int ResultType;

    public void setAppendData(T entity){
        AppendData = entity;
    }

    public T getAppendData(){
        return AppendData;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getResultType() {
        return ResultType;
    }

    public void setResultType(int ResultType) {
        this.ResultType = ResultType;
    }

    @Override
    public String toString() {
        return "SendCodeEntity{" +
                "Code=" + Code +
                ", Message='" + Message + '\'' +
                ", AppendData=" + AppendData +
                ", ResultType=" + ResultType +
                '}';
    }
}
