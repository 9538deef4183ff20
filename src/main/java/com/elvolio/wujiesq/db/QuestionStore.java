/*
 * Per-user SQLite store with two tables: questions kept in insertion order, and agents stored as
 * one JSON document per id. Each public method is synchronized on the helper, so calls from
 * different threads run one at a time. Each query closes its cursor before returning.
 */
package com.elvolio.wujiesq.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.elvolio.wujiesq.v2.pojo.Agent;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个用户一个本地库：向客服提过的问题（按品牌），以及自己的经纪人
 */
public class QuestionStore extends SQLiteOpenHelper {

    private static final String DB_NAME = "questions.db";

    public QuestionStore(Context context, String username) {
        // The username is put in front of the file name, giving each user a separate file such as
        // u1questions.db. Raising the version number would call onUpgrade, which changes nothing.
        super(context, username + DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id records the order in which questions were added, and getQuestions
        // sorts by it. The time column is written but not read anywhere in this class.
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_question (id INTEGER PRIMARY KEY AUTOINCREMENT, brand_id TEXT, content TEXT, time INTEGER)");
        // The agent id is the primary key, which lets updateAgent's replace-on-conflict keep one
        // row per agent.
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_agent (id TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void addQuestion(String brandId, String content) {
        ContentValues values = new ContentValues();
        values.put("brand_id", brandId);
        values.put("content", content);
        // Time is stored in epoch milliseconds.
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert("tb_question", null, values);
    }

    public synchronized List<String> getQuestions(String brandId) {
        List<String> list = new ArrayList<String>();
        Cursor c = getReadableDatabase().query("tb_question", new String[]{"content"}, "brand_id = ?",
                new String[]{brandId == null ? "" : brandId}, null, null, "id");
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }

    public synchronized Agent findAgent(String agentId) {
        Cursor c = getReadableDatabase().query("tb_agent", new String[]{"json"}, "id = ?",
                new String[]{agentId == null ? "" : agentId}, null, null, null);
        // Only the first matching row is read; no row gives null. The stored JSON is parsed back
        // into an Agent with fastjson.
        Agent agent = c.moveToFirst() ? JSON.parseObject(c.getString(0), Agent.class) : null;
        c.close();
        return agent;
    }

    public synchronized void updateAgent(Agent agent) {
        ContentValues values = new ContentValues();
        values.put("id", agent.getId());
        values.put("json", JSON.toJSONString(agent));
        // CONFLICT_REPLACE removes any row with the same id before inserting, so this call both
        // adds new agents and updates existing ones.
        getWritableDatabase().insertWithOnConflict("tb_agent", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized List<Agent> getAgents() {
        List<Agent> list = new ArrayList<Agent>();
        // No ORDER BY is given, so the agents come back in no guaranteed order.
        Cursor c = getReadableDatabase().query("tb_agent", new String[]{"json"}, null, null, null, null, null);
        while (c.moveToNext()) {
            list.add(JSON.parseObject(c.getString(0), Agent.class));
        }
        c.close();
        return list;
    }
}
