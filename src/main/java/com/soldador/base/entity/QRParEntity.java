/*
 * Wraps an int code type together with a QRCuoTiBen and a QRHomeWorkInfo. Both objects can be set
 * at once or left null, and nothing here chooses between them by CodeType. toString nests the two
 * objects' own output and prints null for an unset one.
 */
package com.soldador.base.entity;

public class QRParEntity {
    private int CodeType;
    private QRCuoTiBen CuoTiBen;
    private QRHomeWorkInfo HomeworkInfo;

    public int getCodeType() {
        return CodeType;
    }

    public void setCodeType(int codeType) {
        CodeType = codeType;
    }

    public QRCuoTiBen getCuoTiBen() {
        return CuoTiBen;
    }

    public void setCuoTiBen(QRCuoTiBen cuoTiBen) {
        CuoTiBen = cuoTiBen;
    }

    public QRHomeWorkInfo getHomeworkInfo() {
        return HomeworkInfo;
    }

    public void setHomeworkInfo(QRHomeWorkInfo homeworkInfo) {
        HomeworkInfo = homeworkInfo;
    }

    @Override
    public String toString() {
        return "QRParEntity{" +
                "CodeType=" + CodeType +
                ", CuoTiBen=" + CuoTiBen +
                ", HomeworkInfo=" + HomeworkInfo +
                '}';
    }
}
