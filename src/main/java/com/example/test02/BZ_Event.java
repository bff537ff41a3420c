/*
 * Wraps one device reply for the event bus: the constructor copies the raw bytes into a boxed list
 * and tags them with the kind of command they answer.
 */
package com.example.test02;

import java.util.ArrayList;

// 蓝牙应答事件: MainActivity 收到设备应答后通过 EventBus 发出
public class BZ_Event {
    public enum EventType {
        event_none,
        event_colormeasure,
        event_colormeter,
        event_calibrate,
        event_transfer_params2mcu
    }

    private final ArrayList<Byte> data = new ArrayList<>();
    private final EventType eventType;

    public BZ_Event(byte[] data, EventType type) {
        for (byte b : data)
            this.data.add(b);
        eventType = type;
    }

    public EventType getEventType() {
        return eventType;
    }

    public ArrayList<Byte> getData() {
        return data;
    }
}
