/*
 * Order status codes, each mapped to a status with a display label; fromCode looks them up in a
 * static map filled once from values(). PAYMENT and UNPAID have different codes but the same
 * label.
 */
package com.solneren.jiae.order;

import java.util.HashMap;

public enum OrderStatus {
    PAYMENT("101", "待付款"),
    UNPAID("103", "待付款"),
    CONFIRMED("104", "待交付"),
    CANCELLED("105", "已取消"),
    DELIVERED("108", "已发货"),
    COMPLETED("109", "已完成"),
    REFUSED("110", "已退款"),
    COMPLAINING("119","投诉处理中");

    private String code;
    private String description;

    /**
     * Keyed by code and filled in declaration order, so a duplicated code would map to the last
     * constant that carries it.
     */
    private static final HashMap<String, OrderStatus> codeMap = new HashMap<String, OrderStatus>();

    static {
        for (OrderStatus status : OrderStatus.values()) {
            codeMap.put(status.code, status);
        }
    }

    /**
     * 构造一个{@link OrderStatus}。
     *
     * @param code        the code
     * @param description the description
     */
    OrderStatus(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Returns null for a code that no constant carries.
     */
    public static OrderStatus fromCode(String code) {
        return codeMap.get(code);
    }

    public final String getDescription() {
        return description;
    }

}
