/*
 * Describes one student's homework for a lesson: student, class and lesson ids, a flag and a
 * status as strings, stars, question and answered counts, the lesson name and number, a topic
 * type, an operational status and a submit star value. It only stores values; ints start at 0 and
 * strings at null.
 */
package com.soldador.base.entity;

public class QRHomeWorkInfo {
    private String StudentId;
    private String ClassId;
    private String LessonId;
    private String Flag;
    /**
     * Status is a String and OperationalStatus below is an int. They are separate fields, and no
     * code here derives one from the other.
     */
    private String Status;
    private int Stars;
    /**
     * QuestionsCount and HaveAnswerCount are not tied together: the setters accept any int,
     * including negatives, so keeping HaveAnswerCount within QuestionsCount is up to the caller.
     * For example, with 10 questions and 4 answered, the 6 unanswered must be worked out by the
     * caller, because no method here computes it.
     */
    private int QuestionsCount;
    private int HaveAnswerCount;
    private String LessonName;
    private int LessonNum;
    private int TopicType;
    private int OperationalStatus;
    private int SubmitStar;

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    public String getLessonId() {
        return LessonId;
    }

    public void setLessonId(String lessonId) {
        LessonId = lessonId;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getStars() {
        return Stars;
    }

    public void setStars(int stars) {
        Stars = stars;
    }

    public int getQuestionsCount() {
        return QuestionsCount;
    }

    public void setQuestionsCount(int questionsCount) {
        QuestionsCount = questionsCount;
    }

    public int getHaveAnswerCount() {
        return HaveAnswerCount;
    }

    public void setHaveAnswerCount(int haveAnswerCount) {
        HaveAnswerCount = haveAnswerCount;
    }

    public int getTopicType() {
        return TopicType;
    }

    public void setTopicType(int topicType) {
        TopicType = topicType;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public int getLessonNum() {
        return LessonNum;
    }

    public void setLessonNum(int lessonNum) {
        LessonNum = lessonNum;
    }

    public int getOperationalStatus() {
        return OperationalStatus;
    }

    public void setOperationalStatus(int operationalStatus) {
        OperationalStatus = operationalStatus;
    }

    public int getSubmitStar() {
        return SubmitStar;
    }

    public void setSubmitStar(int submitStar) {
        SubmitStar = submitStar;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields in declaration order and quotes the strings, so a null string
        // shows as 'null'. Stars and SubmitStar appear as two separate values.
        return "QRHomeWorkInfo{" +
                "StudentId='" + StudentId + '\'' +
                ", ClassId='" + ClassId + '\'' +
                ", LessonId='" + LessonId + '\'' +
                ", Flag='" + Flag + '\'' +
                ", Status='" + Status + '\'' +
                ", Stars=" + Stars +
                ", QuestionsCount=" + QuestionsCount +
                ", HaveAnswerCount=" + HaveAnswerCount +
                ", LessonName='" + LessonName + '\'' +
                ", LessonNum=" + LessonNum +
                ", TopicType=" + TopicType +
                ", OperationalStatus=" + OperationalStatus +
                ", SubmitStar=" + SubmitStar +
                '}';
    }
}
