package com.belvovia.model;

/**
 * 积分巴士系列
 */
public class IntegralModel {
    //  #     任务标题
    public String  title;
    //  #     任务描述
    public String describle;
    // #      具体操作内容（关注微信帐号、完成xx电子券的下载）
    public String content;
    // #      奖励积分
    public String integral;
    // #      任务id
    public long id;
    //  #     任务完成状态
    public String reward;
}
