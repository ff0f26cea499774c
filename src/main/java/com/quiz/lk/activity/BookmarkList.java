package com.quiz.lk.activity;

import java.util.ArrayList;

import app.resources.model.Question;

/**
 * The bookmarked questions: PlayActivity adds to them and BookmarkPlay plays them.
 */
public class BookmarkList {
    public static ArrayList<Question> bookmarks = new ArrayList<>();
}
