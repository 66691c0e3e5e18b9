package com.veltetia.modle;

/**
 * Gson target for a contract detail reply; every value is kept as a String, amounts included, so
 * callers must parse them.
 */
public class ContractDetelBea {
    public ContractDetelInfoBean data;

    public static class ContractDetelInfoBean {
        public String id;//合同id
        public String totalRent;//筹集租金
        public String depositPrice;//押金
        public String payType;
        public String serviceCharge;//服务费
        public String contactCall;//紧急联系人电话
        public String priceMonth;//银行托管月租金
        public String phone;//租客电话
        public String number;//合同编号
        public String date;//创建时间
        public String rentPrice;//月租金
        public String contact;//负责人
        public String emergencyPhone;//紧急联系电话
        public String start;//开始时间
        public String emergencyContact;//紧急联系人
        public String certificate;//证件
        public String address;//房源地址
        public String certificateType;//证书类型
    }
}
