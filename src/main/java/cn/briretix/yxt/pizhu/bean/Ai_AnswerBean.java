/*
 * Mutable holder for a result with an error code, a bounding box string and a list of Candidates.
 * Each entry in that list carries its own error code, id, content, knowledge, src, analysis and
 * answer strings. All fields are private and read or written only through getters and setters,
 * with no defaults set.
 */
package cn.briretix.yxt.pizhu.bean;

import java.util.List;

public class Ai_AnswerBean {

    private String errorCode;
    /**
     * Kept as a raw string; any parsing of it is left to the caller.
     */
    private String boundingBox;
    /**
     * Stays null until setCandidates is called; there is no empty-list default.
     */
    private List<Candidates> candidates;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(String boundingBox) {
        this.boundingBox = boundingBox;
    }

    /**
     * Returns the stored list itself, so changes through it alter this object.
     */
    public List<Candidates> getCandidates() {
        return candidates;
    }

    public void setCandidates(List<Candidates> candidates) {
        this.candidates = candidates;
    }


    /**
     * Static, so entries can be created without an outer Ai_AnswerBean instance.
     */
    public static class Candidates {

        /**
         * Each candidate has its own errorCode, separate from the outer one.
         */
        private String errorCode;
        private String id;
        private String content;
        private String knowledge;
        private String src;
        private String analysis;
        private String answer;

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getKnowledge() {
            return knowledge;
        }

        public void setKnowledge(String knowledge) {
            this.knowledge = knowledge;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }


    }
}
