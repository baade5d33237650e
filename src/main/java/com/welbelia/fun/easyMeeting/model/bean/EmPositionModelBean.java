/*
 * Describes one seating layout a meeting room can offer: an id, a name, a number and an image.
 * Every field has both a getter and a setter, so instances can be read from data or built locally.
 * The id is a long here, while EmBookInfo1Bean stores the chosen seating mode id as a String, so
 * it must be converted when copied across.
 */
package com.welbelia.fun.easyMeeting.model.bean;

import java.io.Serializable;

public class EmPositionModelBean implements Serializable {
    long MeetingRoomPositionModeId;
    String MeetingRoomPositionModeName;
    long MeetingRoomPositionModeNum;
    String MeetingRoomPositionModeImage;

    public long getMeetingRoomPositionModeId() {
        return MeetingRoomPositionModeId;
    }

    public String getMeetingRoomPositionModeName() {
        return MeetingRoomPositionModeName;
    }

    public long getMeetingRoomPositionModeNum() {
        return MeetingRoomPositionModeNum;
    }

    public String getMeetingRoomPositionModeImage() {
        return MeetingRoomPositionModeImage;
    }

    public void setMeetingRoomPositionModeId(long meetingRoomPositionModeId) {
        MeetingRoomPositionModeId = meetingRoomPositionModeId;
    }

    public void setMeetingRoomPositionModeName(String meetingRoomPositionModeName) {
        MeetingRoomPositionModeName = meetingRoomPositionModeName;
    }

    public void setMeetingRoomPositionModeNum(long meetingRoomPositionModeNum) {
        MeetingRoomPositionModeNum = meetingRoomPositionModeNum;
    }

    public void setMeetingRoomPositionModeImage(String meetingRoomPositionModeImage) {
        MeetingRoomPositionModeImage = meetingRoomPositionModeImage;
    }
}
