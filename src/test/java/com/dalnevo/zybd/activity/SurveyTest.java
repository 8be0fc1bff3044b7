/*
 * Tests the survey path: More opens SurveyActivity, OK sends one Questionnaire per question to
 * questionnaireDao, Cancel sends nothing, and RpcUtils.getDao still sends a null argument. Records
 * are read back from StubServer.questionnaires.
 */
package com.dalnevo.zybd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.baoyi.questionnaire.QuestionnaireDao;
import com.dalnevo.zybd.R;
import com.dalnevo.zybd.uitl.RpcUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest extends ServerTest {

	@Test
	public void moreOpensTheSurvey() {
		UiMainActivity home = Robolectric.setupActivity(UiMainActivity.class);
		home.findViewById(R.id.zhongyi_more).performClick();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		more.findViewById(R.id.more_survey).performClick();
		assertEquals(SurveyActivity.class.getName(),
				shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void okSendsOneRecordPerQuestionWithTheAnswerChosenOnScreen() throws Exception {
		SurveyActivity survey = Robolectric.setupActivity(SurveyActivity.class);
		ListView list = survey.findViewById(R.id.survey_lv);
		// Changes only the second question, to its second choice; the other questions keep their
		// defaults, which gives the answers array below.
		list.getChildAt(1).findViewById(R.id.rd_survey_item_rd2).performClick();
		survey.findViewById(R.id.survey_btn_ok).performClick();
		assertTrue(survey.isFinishing());
		assertEquals("感谢您的评分，我们会追求做到最好", ShadowToast.getTextOfLatestToast());

		// The records arrive after the activity has already finished and the toast has shown, so
		// the test waits for all five.
		await(() -> server.questionnaires.size() == 5);
		String[] questions = survey.getResources().getStringArray(R.array.question);
		String[] answers = { "满意", "不美观", "流畅", "会", "每周" };
		for (int i = 0; i < 5; i++) {
			// Questionnaire has no getters, so its fields are read through Gson's JSON tree, which
			// names them as declared.
			JsonObject record = new Gson().toJsonTree(server.questionnaires.get(i)).getAsJsonObject();
			assertEquals(questions[i], record.get("question").getAsString());
			assertEquals(answers[i], record.get("answer").getAsString());
			assertEquals("com.dalnevo.zybd", record.get("packageName").getAsString());
		}
	}

	@Test
	public void aNullArgumentStillReachesTheServer() {
		// No await follows, so this call must finish its round trip before returning, and the null
		// must be stored as a record.
		RpcUtils.getDao("questionnaireDao", QuestionnaireDao.class, RuntimeEnvironment.getApplication()).AddQue(null);
		assertEquals(1, server.questionnaires.size());
	}

	@Test
	public void cancelClosesWithoutSending() throws Exception {
		SurveyActivity survey = Robolectric.setupActivity(SurveyActivity.class);
		survey.findViewById(R.id.survey_btn_cancel).performClick();
		assertTrue(survey.isFinishing());
		// Gives any send that might have started time to arrive, so a count of zero shows that
		// nothing was sent.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, server.questionnaires.size());
	}
}
