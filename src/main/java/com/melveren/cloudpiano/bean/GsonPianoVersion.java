/*
 * Holds a version reply: a message plus three version records, one BoardVersion and two
 * PianoVersion entries named pianoVersion and newPianoVersion. Unlike the wrappers above, it does
 * not extend GsonBaseBean, so it has only the fields declared here. Each record is a static nested
 * class with private fields and plain accessors, and every record field starts as null or 0 until
 * set.
 */
package com.melveren.cloudpiano.bean;

/**
 * 请求钢琴版本号的gson
 */
public class GsonPianoVersion {

    private String message;
    private BoardVersion boardVersion;
    /**
     * pianoVersion and newPianoVersion share one type, so callers tell them apart only by which
     * getter they call.
     */
    private PianoVersion pianoVersion;
    private PianoVersion newPianoVersion;

    public PianoVersion getNewPianoVersion() {
        return newPianoVersion;
    }

    public void setNewPianoVersion(PianoVersion newPianoVersion) {
        this.newPianoVersion = newPianoVersion;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BoardVersion getBoardVersion() {
        return boardVersion;
    }

    public void setBoardVersion(BoardVersion boardVersion) {
        this.boardVersion = boardVersion;
    }

    public PianoVersion getPianoVersion() {
        return pianoVersion;
    }

    public void setPianoVersion(PianoVersion pianoVersion) {
        this.pianoVersion = pianoVersion;
    }

    /**
     * BoardVersion and PianoVersion declare the same nine fields yet are distinct types, so
     * neither can be passed where the other is expected, and a field added to one does not appear
     * on the other.
     */
    public static class BoardVersion {
        private String yfileName;
        /**
         * versionNum is text while versionOrder is an int. Comparing versionOrder values is
         * numeric, whereas comparing versionNum strings goes character by character; for example,
         * "10" sorts before "9".
         */
        private String versionNum;
        private String createTime;
        /**
         * versionAddress and yfileName are kept as given, with no validation.
         */
        private String versionAddress;
        private String versionIntroduce;
        private int versionOrder;
        private String id;
        private String type;
        /**
         * isForceUpdate is an int flag that reads 0 when never set.
         */
        private int isForceUpdate;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getVersionNum() {
            return versionNum;
        }

        public void setVersionNum(String versionNum) {
            this.versionNum = versionNum;
        }

        public int getVersionOrder() {
            return versionOrder;
        }

        public void setVersionOrder(int versionOrder) {
            this.versionOrder = versionOrder;
        }

        public String getVersionIntroduce() {
            return versionIntroduce;
        }

        public void setVersionIntroduce(String versionIntroduce) {
            this.versionIntroduce = versionIntroduce;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVersionAddress() {
            return versionAddress;
        }

        public void setVersionAddress(String versionAddress) {
            this.versionAddress = versionAddress;
        }

        public String getYfileName() {
            return yfileName;
        }

        public void setYfileName(String yfileName) {
            this.yfileName = yfileName;
        }

        public int getIsForceUpdate() {
            return isForceUpdate;
        }

        public void setIsForceUpdate(int isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }

    }

    /**
     * Has the same field layout as BoardVersion and is the type of both the current and the new
     * piano version fields.
     */
    public static class PianoVersion {
        private String yfileName;
        private String versionNum;
        private String createTime;
        private String versionAddress;
        private String versionIntroduce;
        private int versionOrder;
        private String id;
        private String type;
        /**
         * As in BoardVersion, isForceUpdate and versionOrder are ints that read 0 when unset,
         * while the other seven fields read null.
         */
        private int isForceUpdate;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getVersionNum() {
            return versionNum;
        }

        public void setVersionNum(String versionNum) {
            this.versionNum = versionNum;
        }

        public int getVersionOrder() {
            return versionOrder;
        }

        public void setVersionOrder(int versionOrder) {
            this.versionOrder = versionOrder;
        }

        public String getVersionIntroduce() {
            return versionIntroduce;
        }

        public void setVersionIntroduce(String versionIntroduce) {
            this.versionIntroduce = versionIntroduce;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVersionAddress() {
            return versionAddress;
        }

        public void setVersionAddress(String versionAddress) {
            this.versionAddress = versionAddress;
        }

        public String getYfileName() {
            return yfileName;
        }

        public void setYfileName(String yfileName) {
            this.yfileName = yfileName;
        }

        public int getIsForceUpdate() {
            return isForceUpdate;
        }

        public void setIsForceUpdate(int isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }

    }
}
