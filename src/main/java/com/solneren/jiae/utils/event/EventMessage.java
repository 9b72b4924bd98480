/*
 * Immutable pair of an int event code and an Object payload whose type depends on the code; for
 * example, 115 carries ThreeloginData.
 */
package com.solneren.jiae.utils.event;

/**
 * EventBus 消息：code 区分事件，data 为附带数据（可为 null）
 */
public class EventMessage {
    private final int code;
    private final Object data;

    public EventMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
