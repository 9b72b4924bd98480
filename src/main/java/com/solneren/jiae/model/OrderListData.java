package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

/**
 * orderAmount and quantity arrive as text, so parse them before summing.
 */
public class OrderListData implements Serializable {

    private static final long serialVersionUID = 5051227281042095631L;
    public String orderId;// "1094",
    public String orderStatus;//订单状态
    public String orderAmount;// 订单金额
    public String paymentStatus;//支付状态
    public String paymentTypeName;//支付方式
    public String designerId;// 设计师id
    public String orderImageUrl;// 头像
    public String quantity;// 数量
    public String designerSiteName;// 设计师姓名
    public String orderDate;// 订单时间

  /*
    is_feedback 是否可投诉 0，不可，1可
		is_feedback 是否可评价 0，不可，1可
		is_send 是否可以发货 0，不能，1可以

    ORDER_COMPLETE
    PAYMENT_FAILED
    CREATED
    ORDER_CANCELLED
    (canFeedback, canAppraise, canContacts))
    orderStatus	 (1,     ,       1)如果订单已完成
    (0	   ,0 , 1)如果订单已取消
    (0	   ,   , 1)如果订单已创建
    (0	   ,   , 0)如果订单处理中
    orderStatus	 投诉   评价  联系设计师
	 已创建   不贴  不贴  有
	 处理中   不贴  不贴  无
	 已完成   有    有    有
	 已取消   无    无    有
	 */
    /**
     * is_complaintable	boolean	否	是否可投诉 true，可，false 不可
     * is_ordercommented Integer	否	是否可评价 0，不可，1可
     * is_sendable	Integer 否	是否可以发货 0，不能，1可以
     */

    public boolean complaintable = false;
    /**
     * Like complaintable, these start false, so review and shipping actions stay off until set to
     * true.
     */
    public boolean ordercommented = false;
    public boolean sendable = false;
    public List<OrderItemData> orderItems;
}
