package com.zalvolin.project.base.entity;

/**
 * A delivery address of the user, with the fields AppBo.saveAddress sends and the names of its
 * province and city.
 */
public class AddressEntity {
    public String id;// 地址ID
    public String user_tel;// 手机号码
    public String user_name;// 收货人姓名
    public String province_id;
    public String city_id;
    public String province_name;
    public String city_name;
    public String detail_address;// 详细地址
    public String is_default;// 是否默认地址
}
