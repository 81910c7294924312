/*
 * Holds shared constants and the enums that turn numeric codes into typed values. Several lookups
 * map an int back to a constant: `BRTMDeployType.valueOf(int)` returns null for an unknown code,
 * while the `from` methods of the role, state and client enums fall back to a default. The
 * annotated enums are read and written by Gson as the strings "0", "1" and so on, not by constant
 * name. A few static fields are not final, so they act as process-wide settings that any code can
 * change.
 */
package com.baijiayun.brtm.context;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 常量类
 */
public class BRTMConstants {

    public static final String BRTM_CUSTOM_COMMAND_KEY_LOGOUT = "logout";
    public static final String WHITEBOARD_DOC_ID = "0";
    public static final String SMALL_BLACKBOARD_SIGNAL_PREFIX = "s_";
    public static final int PAINT_PHASE = 10;
    public static final int PAINT_INTERVALS = 10;
    public static final int SHAPE_APPEND_TRIGGER_INTERVAL = 400;
    /**
     * Not final, like `STATIC_PPT_SIZE` and `DEPLOY_TYPE` below: any caller can reassign it, and
     * every later reader in the process sees the new value.
     */
    public static String BASE_ANIM_PPT_URL = "http://live-cdn.example/js-sdk/webview-v3/whiteboard/webview.html";
    public static int STATIC_PPT_SIZE = 720;
    public static BRTMDeployType DEPLOY_TYPE = BRTMDeployType.Test;

    /**
     * Static and unset here, so it stays null until some code assigns it, and one Bitmap is shared
     * by all users.
     */
    public static Bitmap LASER_BITMAP;

    public enum BRTMDeployType {
        Test(0), Beta(1), Product(2);
        private int type;

        BRTMDeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Scans `values()` for a matching code and returns null when none matches; for example
         * `valueOf(3)` gives null, so callers must check for it. This overloads the built-in
         * `valueOf(String)`, which still resolves by constant name.
         */
        public static BRTMDeployType valueOf(int value) {
            for (BRTMDeployType deployType : BRTMDeployType.values()) {
                if (value == deployType.type) {
                    return deployType;
                }
            }

            return null;
        }
    }

    /**
     * No explicit codes: a constant is known only by its name and ordinal, so inserting one
     * mid-list shifts the ordinal of every constant after it.
     */
    public enum ShapeType {
        StraightLine,
        Arrow,
        DoubleArrow,
        Rect,
        Oval,
        IsoscelesTriangle,
        RightTriangle,
        RectSolid,
        OvalSolid,
        IsoscelesTriangleSolid,
        RightTriangleSolid,
        Text,
        Point,
        Bitmap,
        Doodle,
        DottedLine,
        MarkerDoodle
    }

    /**
     * Codes run 0 to 4, but unlike the enums around it there is no lookup back from an int.
     */
    public enum ShapeOperateMode {
        Normal(0),
        SelectMode(1),
        ShapeMode(2),
        EraserMode(3),
        DocumentTouchMode(4);

        private int type;

        ShapeOperateMode(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum BRTMUserRole {
        @Expose(deserialize = true, serialize = true) @SerializedName("0") User(0), @Expose(deserialize = true, serialize = true) @SerializedName("1") Root(1), @Expose(deserialize = true, serialize = true) @SerializedName("2") Admin(2);

        private int role;

        BRTMUserRole(int role) {
            this.role = role;
        }

        public int getRole() {
            return role;
        }

        /**
         * Never returns null: any code other than 1 or 2 gives User, so `from(7)` yields User.
         */
        public static BRTMUserRole from(int role) {
            switch (role) {
                case 0:
                    return User;
                case 1:
                    return Root;
                case 2:
                    return Admin;
                default:
                    return User;
            }
        }
    }

    public enum BRTMUserState {
        @SerializedName("0") Online(0), @SerializedName("1") Invisible(1);

        private int type;

        BRTMUserState(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * The switch has no default branch; the final return catches every other value, so both 0
         * and 9 give Online.
         */
        public static BRTMUserState from(int state) {
            switch (state) {
                case 0:
                    return Online;
                case 1:
                    return Invisible;
            }

            return Online;
        }
    }

    public enum BRTMClientType {
        @SerializedName("0") PC_HTML(0), @SerializedName("1") PC_Client(1), @SerializedName("2") PC_H5(2), @SerializedName("3") iOS(3), @SerializedName("4") Android(4), @SerializedName("5") PC_MAC_Client(5);

        private int type;

        BRTMClientType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Codes 0 to 5 map one-to-one, and anything else, such as -1, falls back to `PC_HTML`.
         */
        public static BRTMClientType from(int value) {
            switch (value) {
                case 0:
                    return PC_HTML;
                case 1:
                    return PC_Client;
                case 2:
                    return PC_H5;
                case 3:
                    return iOS;
                case 4:
                    return Android;
                case 5:
                    return PC_MAC_Client;
                default:
                    return PC_HTML;
            }
        }
    }

    public enum BRTMUserSearchSeq {
        @SerializedName("1") BRTMCommand(1), @SerializedName("2") ExternalCall(2), @SerializedName("3") SearchAuthUser(3);

        /**
         * Public and non-final, so the code of a constant can be reassigned at runtime; `getSeq`
         * returns whatever it currently holds.
         */
        public int seq;

        BRTMUserSearchSeq(int seq) {
            this.seq = seq;
        }

        public int getSeq() {
            return seq;
        }
    }

    public enum BRTMUserSearchType {
        Number("number"), ID("id");

        public String type;

        BRTMUserSearchType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
