package app.reward.quiz;

public enum QuizStatus {

    /**
     * ALL carries null, so getString() returns null for it.
     */
    ALL(null),                      // 전체 퀴즈
    READY("READY"),                 // 시작전 퀴즈
    OPEN("OPEN"),                   // 진행중 퀴즈
    FINISH("FINISH"),               // 종료된 퀴즈
    WAIT("WAIT");                   // 결과 대기중 퀴즈

    QuizStatus(String type) {
        this.type = type;
    }

    private String type;

    public String getString() {
        return type;
    }
}
