/*
 * Turns a QUIZ or QUIZ_ANSWER message into a Question or SubmittedAnswer by fixed positions and
 * passes it to onQuiz or onSubmitAnswer.
 */
package cn.briretix.server.handler;

import cn.briretix.data.Quiz;
import cn.briretix.server.BaseService;
import cn.briretix.server.ServiceManager;

import java.util.List;

/**
 * The class test: a question [QUIZ, state, number, option count, [right options]], or a
 * listener's answer [QUIZ_ANSWER, login name, question number, speed, [options]].
 */
public class QuizHandler extends BaseHandler {

    public QuizHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> params) {
        // Any code other than QUIZ_ANSWER is read as a question; ServiceManager routes only these
        // two codes here.
        if ((int) params.get(0) == ServiceManager.QUIZ_ANSWER) {
            Quiz.SubmittedAnswer answer = new Quiz.SubmittedAnswer();
            answer.uid = (String) params.get(1);
            answer.questionNum = (int) params.get(2);
            answer.speed = (int) params.get(3);
            // The nested list is cast, not copied, so its entries are checked as Integers only
            // when read.
            answer.answers = (List<Integer>) params.get(4);
            service.onSubmitAnswer(answer);
        } else {
            Quiz.Question question = new Quiz.Question();
            question.state = (int) params.get(1);
            question.questionNum = (int) params.get(2);
            question.answerItemCount = (int) params.get(3);
            // The right options keep the message's own list object, unchecked like the answer list
            // above.
            question.answers = (List<Integer>) params.get(4);
            service.onQuiz(question);
        }
    }
}
