/*
 * Parses a sample question payload and a sample answer payload with Gson, then checks that renamed
 * fields and defaulted fields land where the entities expose them. Each entity then goes through
 * Java serialization and back, and its Gson output before and after must match. The round trip
 * throws if any nested type the entities can reach is not serializable.
 */
package com.belvalix.answer.home.answer.entity;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class EntitiesTest {

    /**
     * Gson's fromJson on a string reads leniently, so single quotes and unquoted keys parse here.
     * The answer's is_right feeds getWrong_status, and subject_id feeds getMusic_id, as the
     * assertions below read them.
     */
    private static final String QUESTION = "{game_data:{subject_name:'猜成语',answer_list:[{answer_name:'画蛇添足',is_right:1,"
            + "show_type:2}],position_list:[{desc:'画',is_answer_position:1,isSubmit:1}],idiom_list:[[0,1,2,3]]},"
            + "subject_id:'m7',show_friends:1,scroll_msg_list:[{msg:'答对了'}],lucky_levels:[{icon:'i',level:3}],"
            + "invite_data:{button:'邀请'},day_icon:{icon_status:1,bottom_desc:'今日'},show_guide:'1',right_answer:'画蛇添足'}";
    private static final String ANSWER = "{is_right:true,reward:0.5,continuous_win:'3',level_info:{current_level:'2'},"
            + "ad_reward_info:{ad_type:'v'},dialog_info:{ad_reward:1.5,pBtnsInfo:{desc:'领取'}},chapter_result:{desc:'过关'},"
            + "submit_tips:{advance:0.2,tips:'加油'}}";

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T entity) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the object stream before toByteArray flushes its buffer, so the reader sees the
        // whole object.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(entity);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (T) in.readObject();
        }
    }

    @Test
    public void questionAndAnswerParseAndSurviveSerialization() throws Exception {
        Gson gson = new Gson();
        QuestionEntity question = gson.fromJson(QUESTION, QuestionEntity.class);
        assertEquals(1, question.getGame_data().getAnswer_list().get(0).getWrong_status());
        assertEquals("m7", question.getMusic_id());
        assertEquals("画蛇添足", question.getRight_answer());
        // The lucky level gives only icon and level, so -1 is what getIcon_type returns when the
        // payload has no such key.
        assertEquals(-1, question.getLucky_levels().get(0).getIcon_type());
        // Comparing the two Gson outputs checks every field without relying on the entities'
        // equals.
        assertEquals(gson.toJson(question), gson.toJson(roundTrip(question)));

        AnswerEntity answer = gson.fromJson(ANSWER, AnswerEntity.class);
        assertEquals("领取", answer.getDialog_info().getPBtnsInfo().getDesc());
        assertEquals(gson.toJson(answer), gson.toJson(roundTrip(answer)));
    }
}
