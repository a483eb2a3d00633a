/*
 * Declares every call that the marking screen makes on its service, so the same screen code runs
 * whether it is given the normal service or the arbitration service. DoodleActivity answers
 * getMarkService with the NanHaoService held by MyApplication. The fetch, submit and state-query
 * methods return booleans. The getters return the current question list, exam task, pre-mark pair,
 * question image and user.
 */
package com.FenveNia.NanHaoService;

import android.graphics.Bitmap;
import android.util.Pair;

import com.FenveNia.NanHaoService.FormatBean.AlreadymarklistInfo;
import com.FenveNia.NanHaoService.FormatBean.ExamTaskInfo;
import com.FenveNia.NanHaoService.FormatBean.UserInfo;
import com.FenveNia.NanHaoService.FormatBean.UserTaskQueInfo;

import java.util.ArrayList;

/**
 * What the marking screen asks of a marking service: NanHaoService for normal marking,
 * NanHaoArbitrationService for arbitration.
 */
public interface MarkService {
    ArrayList<UserTaskQueInfo> getCurrentQueInfoList();

    ExamTaskInfo getCurrentExamTaskInfo();

    Pair<String, String> getCurrentTaskPreMark();

    Bitmap getCurrentTaskQueImage();

    UserInfo GetUserInfo();

    String getMessage();

    boolean summitExamTask(int questionIndex, String score, String smallScore, int signIndex, Bitmap imgCommit,
                           int isArbitrated);

    boolean getUnfinishedExamTaskFromNet(int questionIndex);

    boolean getNextTaskFromNet();

    boolean getPreTaskFromNet();

    boolean isAlreadyMarkState();

    boolean isLastAlreadyTask();

    boolean isFirstAlreadyTask();

    boolean GetAlreadymarklistFromNet();

    boolean GetUsertaskqueinfo(String subjectId);

    boolean initialAlreadymarklist();

    ArrayList<AlreadymarklistInfo> GetAlreadymarklist();

    boolean getAlreadyExamTaskFromNet(int index);
}
