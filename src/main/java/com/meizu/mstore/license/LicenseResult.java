/*
 * Holds the result of a license check (error code, order type, result data and its signature,
 * version, and a list of SubProduct entries) and carries it across a Parcel. writeToParcel and the
 * Parcel constructor handle the fields in one fixed order, and CREATOR supplies the Parcelable
 * machinery with a LicenseResultCreator to rebuild instances.
 */
package com.meizu.mstore.license;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 返回的数据结构Parcelable类
 */
public class LicenseResult implements Parcelable {
    /**
     * 错误码
     */
    private int code;

    /**
     * 订单的类型
     */
    private int type;

    /**
     * 联网后返回的结果的签名
     */
    private byte[] signature;

    /**
     * 联网返回的结果
     */
    private byte[] data;

    /**
     * 版本信息
     */
    private int version;

    /**
     * 子订单信息
     */
    private ArrayList<SubProduct> subProducts;

    /**
     * 默认构造方法，无特殊
     */
    protected LicenseResult() {
        // Before any result is filled in, code and version read -1 and both byte arrays are null,
        // while the list starts empty rather than null.
        code = -1;
        type = 0;
        signature = null;
        data = null;
        version = -1;
        subProducts = new ArrayList<SubProduct>();
    }

    /**
     * 构造方法，根据 {@link Parcel} 中的数据结构 浅复制字段
     *
     * @param source 暂存的需要复制的源
     */
    public LicenseResult(Parcel source) {
        // Reads must match writeToParcel's order exactly (int, int, two byte arrays, int, list),
        // or every later field is read from the wrong bytes.
        code = source.readInt();
        type = source.readInt();
        signature = source.createByteArray();
        data = source.createByteArray();
        version = source.readInt();
        subProducts = new ArrayList<SubProduct>();
        // The class loader is needed so the SubProduct entries in the list can be rebuilt.
        source.readList(subProducts, SubProduct.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(type);
        dest.writeByteArray(signature);
        dest.writeByteArray(data);
        dest.writeInt(version);
        dest.writeList(subProducts);
    }

    public static final Creator CREATOR = new LicenseResultCreator();

}
