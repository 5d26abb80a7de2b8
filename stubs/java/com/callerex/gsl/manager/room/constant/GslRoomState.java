/*
 * Stand-in for the live-room engine's room states (com.callerex live SDK), which Maven Central
 * does not serve.
 */
package com.callerex.gsl.manager.room.constant;

public enum GslRoomState {
    ROOM_STATE_WAITING,
    ROOM_STATE_LIVING,
    ROOM_STATE_SUSPEND,
    ROOM_STATE_END
}
