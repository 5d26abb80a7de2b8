package com.soldador.base.entity;

/**
 * A submitted order: its code, what is to be paid and within how many seconds, and whether a
 * contract must be signed first.
 */
public class GSShoppingOrder {
    private String orderCode;
    private String amountPayable;
    private int expiredAfterSeconds;
    private ContractStatus contractStatus;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(String amountPayable) {
        this.amountPayable = amountPayable;
    }

    public int getExpiredAfterSeconds() {
        return expiredAfterSeconds;
    }

    public void setExpiredAfterSeconds(int expiredAfterSeconds) {
        this.expiredAfterSeconds = expiredAfterSeconds;
    }

    public ContractStatus getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(ContractStatus contractStatus) {
        this.contractStatus = contractStatus;
    }

    /**
     * Whether the order needs a signed contract, the contract's status and how it is generated.
     */
    public static class ContractStatus {
        private boolean needSignContract;
        private int status;
        private int contractGenerateType;

        public boolean isNeedSignContract() {
            return needSignContract;
        }

        public void setNeedSignContract(boolean needSignContract) {
            this.needSignContract = needSignContract;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getContractGenerateType() {
            return contractGenerateType;
        }

        public void setContractGenerateType(int contractGenerateType) {
            this.contractGenerateType = contractGenerateType;
        }
    }
}
