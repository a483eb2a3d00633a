// Stand-in for the marking web service's logic: the SOAP methods of AppdatacenterImpPort, answered from
// MarkingData and the marks submitted since the server started. Replies are the JSON texts the app reads.
package marking;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import marking.MarkingData.Mark;
import marking.MarkingData.Project;
import marking.MarkingData.Question;
import marking.MarkingData.Sheet;
import marking.MarkingData.Sign;
import marking.MarkingData.Subject;
import marking.MarkingData.Teacher;

class MarkingService {
    private static final String OK = "0001";
    private static final String FAIL = "0002";
    private static final String NO_SUBJECT = "0003";
    private static final String EXPIRED = "0004";
    private static final List<String> METHODS = Arrays.asList("UserLogin", "UserLogout", "GetUserinfo",
            "GetUsertaskqueinfo", "GetWorkprogress", "GetTestpaperSign", "GetExamtaskinfo", "GetAlreadymarklist",
            "GetAlreadmarkinfo", "SaveNormalScore", "Savearbitrate", "SaveAlreadmarknewscore", "GetPaperdetailjindu",
            "GetTeachergongzuoliang", "GetTeacheravgscore", "GetSubjectstatus", "GetManageProjectinfo",
            "GetProjectdetailjindu", "GetUserarbitratetaskinfo", "GetUserarbitratetaskqueinfo",
            "GetArbitrateWorkprogressbyque", "GetArbitrateExamtaskinfo", "GetArbitrateAlreadymarklist",
            "SaveArbitrateNormalScore", "SaveArbitrateAlreadmarknewscore");
    private static final List<String> RAW = Arrays.asList("GetUserinfo", "GetManageProjectinfo", "GetUserarbitratetaskinfo");
    /** Sheet states for one question. */
    private static final int OPEN = 0, DONE = 1, DIFFER = 2, PROBLEM = 3, ARBITRATED = 4;

    private final Gson gson = new Gson();
    private final MarkingData data;
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** "mark#user#queid" / "arb#user#queid" -> number of the sheet handed out and not yet saved. */
    private final Map<String, Integer> holds = new HashMap<String, Integer>();

    MarkingService(MarkingData data) {
        this.data = data;
    }

    /** @param args argument texts in order, null for a nil argument; @param types their xsi types without prefix */
    synchronized String call(String method, List<String> args, List<String> types) {
        if (!METHODS.contains(method)) {
            throw new IllegalArgumentException("Cannot find dispatch method for " + method);
        }
        switch (method) {
            case "UserLogin":
                return login(arg(args, 0), arg(args, 1));
            case "GetTestpaperSign":
                return reply(OK, data.signs);
            case "GetSubjectstatus": {
                Subject s = data.subject(arg(args, 0));
                return s == null ? reply(NO_SUBJECT, "科目不存在") : reply(OK, "1".equals(s.status) ? "已启动" : "未启动");
            }
        }
        Teacher u = session(arg(args, 0), arg(args, 1));
        if (u == null) {
            return RAW.contains(method) ? "null" : reply(EXPIRED, "登录已失效，请重新登录");
        }
        switch (method) {
            case "UserLogout":
                sessions.remove(arg(args, 1));
                return reply(OK, "注销成功");
            case "GetUserinfo":
                return gson.toJson(examList(u, false));
            case "GetUserarbitratetaskinfo":
                return gson.toJson(examList(u, true));
            case "GetManageProjectinfo":
                return gson.toJson(managedProjects(u));
            case "GetProjectdetailjindu":
                return projectDetail(u, arg(args, 2));
            case "SaveNormalScore":
            case "Savearbitrate":
            case "SaveAlreadmarknewscore":
            case "SaveArbitrateNormalScore":
            case "SaveArbitrateAlreadmarknewscore":
                return save(u, method, arg(args, 2));
        }
        Subject s = data.subject(arg(args, 2));
        if (s == null) {
            return reply(FAIL, "科目不存在");
        }
        if (!canView(u, s)) {
            return reply(FAIL, "没有该科目的阅卷权限");
        }
        Question q = question(s, arg(args, 3));
        switch (method) {
            case "GetUsertaskqueinfo":
            case "GetUserarbitratetaskqueinfo": {
                boolean arb = method.equals("GetUserarbitratetaskqueinfo");
                List<Object> list = new ArrayList<Object>();
                for (Question each : s.questions) {
                    if (arb ? s.arbitrators.contains(u.username) : each.markers.contains(u.username)) {
                        list.add(queInfo(each));
                    }
                }
                return reply(OK, list);
            }
            case "GetWorkprogress": {
                List<Object> list = new ArrayList<Object>();
                for (Question each : s.questions) {
                    if (each.markers.contains(u.username)) {
                        list.add(workprogress(u, each));
                    }
                }
                return reply(OK, list);
            }
            case "GetPaperdetailjindu":
                return reply(OK, questionDetail(s, "int".equals(arg(types, 2))));
            case "GetAlreadymarklist":
                return reply(OK, markList(u, s, "all".equals(arg(args, 4)) ? null : q, false));
            case "GetArbitrateAlreadymarklist":
                return reply(OK, markList(u, s, q, true));
            case "GetAlreadmarkinfo":
                return alreadyMarkInfo(u, s, arg(args, 3));
        }
        if (q == null) {
            return reply(FAIL, "题目不存在");
        }
        switch (method) {
            case "GetExamtaskinfo":
                return nextTask(u, q, false);
            case "GetArbitrateExamtaskinfo":
                return nextTask(u, q, true);
            case "GetArbitrateWorkprogressbyque": {
                Stats st = new Stats(q);
                return reply(OK, Collections.singletonList(map("taskcount", st.differ + st.problem + st.arbitrated,
                        "teamarkcount", marksBy(u.username, q, true).size())));
            }
            default: // GetTeachergongzuoliang, GetTeacheravgscore
                return reply(OK, teachers(q, method.equals("GetTeacheravgscore")));
        }
    }

    private String login(String uid, String password) {
        Teacher t = teacher(uid);
        if (t == null || !t.password.equals(password)) {
            return reply(FAIL, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, uid);
        Map<String, Object> r = map("codeid", OK, "message", "登录成功", "authtoken", token);
        return gson.toJson(Collections.singletonList(r));
    }

    private Teacher session(String uid, String token) {
        Teacher t = teacher(uid);
        if (t != null && token != null && (token.equals("uuid-" + uid) || uid.equals(sessions.get(token)))) {
            return t;
        }
        return null;
    }

    private List<Object> examList(Teacher u, boolean arbitration) {
        List<Object> list = new ArrayList<Object>();
        for (Project p : data.projects) {
            for (Subject s : p.subjects) {
                boolean mine = arbitration ? s.arbitrators.contains(u.username) : !myQuestions(u, s).isEmpty();
                if (mine) {
                    list.add(map("examdate", p.examdate, "projectname", p.projectname, "subjectname", s.subjectname,
                            "subjectstatus", s.status, "subjectid", s.subjectid));
                }
            }
        }
        return list;
    }

    private List<Object> managedProjects(Teacher u) {
        List<Object> list = new ArrayList<Object>();
        for (Project p : data.projects) {
            if (p.managers.contains(u.username)) {
                int marked = 0, tasks = 0;
                StringBuilder names = new StringBuilder();
                for (Subject s : p.subjects) {
                    names.append(names.length() == 0 ? "" : ",").append(s.subjectname);
                    for (Question q : s.questions) {
                        Stats st = new Stats(q);
                        marked += st.marked;
                        tasks += st.tasks;
                    }
                }
                list.add(map("projectid", p.projectid, "projectname", p.projectname, "projectgrade", p.projectgrade,
                        "projecttype", p.projecttype, "examdate", p.examdate, "subjects", names.toString(),
                        "ratio", percent(marked, tasks)));
            }
        }
        return list;
    }

    private String projectDetail(Teacher u, String projectId) {
        for (Project p : data.projects) {
            if (String.valueOf(p.projectid).equals(projectId)) {
                if (!p.managers.contains(u.username)) {
                    return reply(FAIL, "没有该项目的监控权限");
                }
                List<Object> list = new ArrayList<Object>();
                for (Subject s : p.subjects) {
                    int marked = 0, tasks = 0, pending = 0;
                    for (Question q : s.questions) {
                        Stats st = new Stats(q);
                        marked += st.marked;
                        tasks += st.tasks;
                        pending += st.differ + st.problem;
                    }
                    Teacher leader = teacher(s.leader);
                    list.add(map("id", s.subjectid, "subject", s.subjectname, "paperleader", leader == null ? "" : leader.name,
                            "uploadcount", String.valueOf(s.sheets.size()), "needzccount", String.valueOf(pending),
                            "ratio", percent(marked, tasks)));
                }
                return reply(OK, list);
            }
        }
        return reply(FAIL, "项目不存在");
    }

    private List<Object> questionDetail(Subject s, boolean monitor) {
        List<Object> list = new ArrayList<Object>();
        for (Question q : s.questions) {
            Stats st = new Stats(q);
            int pending = st.differ + st.problem;
            list.add(monitor
                    ? map("queid", q.queid, "realname", q.quename + "题", "taskcount", String.valueOf(st.tasks),
                    "wanchengcount", String.valueOf(st.marked), "needzongcai", String.valueOf(pending),
                    "ratio", percent(st.marked, st.tasks))
                    : map("queid", q.queid, "questionname", "第" + q.quename + "题", "taskcount", st.tasks,
                    "wanchengcount", st.marked, "needzongcai", pending, "ratio", percent(st.marked, st.tasks)));
        }
        return list;
    }

    private Map<String, Object> workprogress(Teacher u, Question q) {
        Stats st = new Stats(q);
        List<Mark> mine = marksBy(u.username, q, false);
        int problems = 0;
        for (Mark m : mine) {
            problems += m.problem ? 1 : 0;
        }
        double reat = percent(st.marked, st.tasks);
        Map<String, Object> w = map("queid", String.valueOf(q.queid), "quename", q.quename, "flag_mode", "评卷",
                "taskcount", st.tasks, "totalnum_1", st.unopened, "totalnum_2", st.open, "totalnum_3", st.done + st.arbitrated,
                "totalnum_wc", st.differ + st.arbitratedDiffer, "totalnum_yc", st.problem + st.arbitrated - st.arbitratedDiffer,
                "totalnum_3n", st.done, "totalnum_wcn", st.differ, "totalnum_ycn", st.problem);
        w.putAll(map("reat", reat, "avg", st.finished == 0 ? 0 : st.sum / st.finished,
                "teacount", mine.size(), "teayccount", problems, "teaavg", average(mine),
                "wanchengtotal", st.marked, "personaltask", quota(q), "pingjunfenpei", q.pingjunfenpei,
                "grouptaskcount", st.tasks, "groupwanchengcount", st.marked, "groupwanchenglv", reat));
        return w;
    }

    private List<Object> teachers(Question q, boolean averages) {
        List<Mark> all = new ArrayList<Mark>();
        for (Sheet sh : q.subject.sheets) {
            all.addAll(normalMarks(q, sh.secretid));
        }
        List<Object> list = new ArrayList<Object>();
        for (String name : q.markers) {
            Teacher t = teacher(name);
            List<Mark> mine = marksBy(name, q, false);
            list.add(averages
                    ? map("teaname", t.name, "teaid", t.username, "avgscore", average(mine), "queavgscore", average(all))
                    : map("teaname", t.name, "teaid", t.username, "markcount", mine.size(),
                    "finishcount", q.pingjunfenpei == 1 ? quota(q) : new Stats(q).tasks, "avgscore", average(mine)));
        }
        return list;
    }

    private String nextTask(Teacher u, Question q, boolean arbitration) {
        if (!(arbitration ? q.subject.arbitrators : q.markers).contains(u.username)) {
            return reply(FAIL, "没有该题的阅卷任务");
        }
        if (!"1".equals(q.subject.status)) {
            return reply(FAIL, "该科目尚未启动阅卷");
        }
        String kind = arbitration ? "arb#" : "mark#";
        String key = kind + u.username + "#" + q.queid;
        holds.remove(key);
        if (!arbitration && q.pingjunfenpei == 1 && marksBy(u.username, q, false).size() >= quota(q)) {
            return reply(OK, Collections.emptyList());
        }
        for (Sheet sh : q.subject.sheets) {
            int state = state(q, sh);
            int marks = normalMarks(q, sh.secretid).size();
            boolean free = arbitration ? (state == DIFFER || state == PROBLEM) && held(kind, q, sh) == 0
                    : state == OPEN && marks + held(kind, q, sh) < q.marks;
            if (free && find(u.username, q, sh.secretid, false) == null) {
                holds.put(key, sh.secretid);
                return reply(OK, Collections.singletonList(map("examid", sh.examid,
                        "flag_send", arbitration ? 3 : marks + 1, "imgurl", imgurl(q, sh), "secretid", MarkingData.secretid(q, sh.secretid))));
            }
        }
        return reply(OK, Collections.emptyList());
    }

    private String save(Teacher u, String method, String json) {
        Mark in;
        try {
            in = gson.fromJson(json, Mark.class);
        } catch (JsonSyntaxException e) {
            in = null;
        }
        if (in == null) {
            return reply(FAIL, "成绩数据格式错误");
        }
        Question q = data.question(in.queid);
        Sheet sh = q == null ? null : MarkingData.sheet(q, in.secretid);
        if (sh == null) {
            return reply(FAIL, "试卷不存在");
        }
        boolean arbitration = method.startsWith("SaveArbitrate");
        boolean problem = method.equals("Savearbitrate");
        boolean again = method.endsWith("newscore");
        boolean allowed = (arbitration ? q.subject.arbitrators : q.markers).contains(u.username)
                || problem && q.subject.arbitrators.contains(u.username);
        if (!allowed) {
            return reply(FAIL, "没有该题的阅卷任务");
        }
        String invalid = problem ? null : checkScores(q, in);
        if (invalid != null) {
            return reply(FAIL, invalid);
        }
        Mark old = find(u.username, q, sh.secretid, arbitration);
        int state = state(q, sh);
        if (again && old == null) {
            return reply(FAIL, "没有该试卷的评阅记录");
        }
        if (!again && !problem && old != null) {
            return reply(FAIL, "该试卷已评阅");
        }
        if (!again && old == null && (arbitration ? state != DIFFER && state != PROBLEM
                : state == DONE || state == ARBITRATED || !problem && state != OPEN)) {
            return reply(FAIL, arbitration ? "该试卷无需仲裁" : "该试卷已完成评阅");
        }
        Mark m = old;
        if (m == null) {
            m = new Mark();
            m.queid = q.queid;
            m.secretid = sh.secretid;
            m.teacher = u.username;
            m.arbitration = arbitration;
            m.flag_send = in.flag_send;
            data.marks.add(m);
        }
        m.score = in.score;
        m.smallscore = in.smallscore == null ? "" : in.smallscore;
        m.signid = in.signid == null ? "0" : in.signid;
        m.problem = problem;
        m.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        holds.remove((arbitration ? "arb#" : "mark#") + u.username + "#" + q.queid);
        return reply(OK, "提交成功");
    }

    private String checkScores(Question q, Mark in) {
        if (!inRange(in.score, q.fullmark)) {
            return "分数超出范围（0~" + format(q.fullmark) + "）";
        }
        if (in.smallscore != null && !in.smallscore.isEmpty()) {
            String[] parts = in.smallscore.split(",");
            if (parts.length != q.smallqueinfo.size()) {
                return "小题得分个数应为" + q.smallqueinfo.size();
            }
            for (int i = 0; i < parts.length; i++) {
                MarkingData.SmallQue small = q.smallqueinfo.get(i);
                if (!inRange(parts[i], small.samllfullmark)) {
                    return small.smallquename + "得分超出范围（0~" + format(small.samllfullmark) + "）";
                }
            }
        }
        return null;
    }

    private List<Object> markList(Teacher u, Subject s, Question only, boolean arbitration) {
        List<Object> list = new ArrayList<Object>();
        for (Mark m : data.marks) {
            Question q = data.question(m.queid);
            if (m.teacher.equals(u.username) && m.arbitration == arbitration && q.subject == s && (only == null || q == only)) {
                Mark arbitrated = arbitration ? null : find(null, q, m.secretid, true);
                list.add(0, map("quename", q.quename, "secretid", MarkingData.secretid(q, m.secretid), "firstmark", m.score,
                        "secondmark", arbitrated == null ? "" : arbitrated.score,
                        "flagmode", arbitration ? "仲裁" : m.problem ? "问题卷" : "正常",
                        "signname", signName(m.signid), "submittime", m.time));
            }
        }
        return list;
    }

    private String alreadyMarkInfo(Teacher u, Subject s, String secretId) {
        Mark last = null;
        for (Mark m : data.marks) {
            if (m.teacher.equals(u.username) && String.valueOf(MarkingData.secretid(data.question(m.queid), m.secretid)).equals(secretId)
                    && data.question(m.queid).subject == s) {
                last = m;
            }
        }
        if (last == null) {
            return reply(FAIL, "没有该试卷的评阅记录");
        }
        Question q = data.question(last.queid);
        Sheet sh = MarkingData.sheet(s, last.secretid);
        Map<String, Object> info = queInfo(q);
        info.putAll(map("examid", sh.examid, "flag_send", last.flag_send, "imgurl", imgurl(q, sh),
                "secretid", MarkingData.secretid(q, sh.secretid), "firstmark", last.score, "firstsmallmark", last.smallscore));
        return reply(OK, Collections.singletonList(info));
    }

    private Map<String, Object> queInfo(Question q) {
        return map("queid", q.queid, "quename", "第" + q.quename + "题", "fullmark", q.fullmark,
                "smallquenum", q.smallqueinfo.size(), "scorepoints", q.scorepoints, "smallqueinfo", q.smallqueinfo);
    }

    /** Counts over one question's sheets; a task is one mark on one sheet. */
    private class Stats {
        int tasks, marked, unopened, open, done, differ, problem, arbitrated, arbitratedDiffer, finished;
        double sum;

        Stats(Question q) {
            tasks = q.subject.sheets.size() * q.marks;
            for (Sheet sh : q.subject.sheets) {
                List<Mark> marks = normalMarks(q, sh.secretid);
                marked += marks.size();
                switch (state(q, sh)) {
                    case OPEN:
                        if (marks.isEmpty()) {
                            unopened++;
                        } else {
                            open++;
                        }
                        break;
                    case DONE:
                        done++;
                        finished++;
                        for (Mark m : marks) {
                            sum += number(m.score) / marks.size();
                        }
                        break;
                    case DIFFER:
                        differ++;
                        break;
                    case PROBLEM:
                        problem++;
                        break;
                    default:
                        arbitrated++;
                        finished++;
                        sum += number(find(null, q, sh.secretid, true).score);
                        boolean flagged = false;
                        for (Mark m : marks) {
                            flagged |= m.problem;
                        }
                        arbitratedDiffer += flagged ? 0 : 1;
                }
            }
        }
    }

    private int state(Question q, Sheet sh) {
        if (find(null, q, sh.secretid, true) != null) {
            return ARBITRATED;
        }
        List<Mark> marks = normalMarks(q, sh.secretid);
        for (Mark m : marks) {
            if (m.problem) {
                return PROBLEM;
            }
        }
        if (marks.size() < q.marks) {
            return OPEN;
        }
        return marks.size() > 1 && Math.abs(number(marks.get(0).score) - number(marks.get(1).score)) > q.tolerance
                ? DIFFER : DONE;
    }

    private List<Mark> normalMarks(Question q, int secretid) {
        List<Mark> list = new ArrayList<Mark>();
        for (Mark m : data.marks) {
            if (m.queid == q.queid && m.secretid == secretid && !m.arbitration) {
                list.add(m);
            }
        }
        return list;
    }

    private List<Mark> marksBy(String teacher, Question q, boolean arbitration) {
        List<Mark> list = new ArrayList<Mark>();
        for (Mark m : data.marks) {
            if (m.queid == q.queid && m.teacher.equals(teacher) && m.arbitration == arbitration) {
                list.add(m);
            }
        }
        return list;
    }

    private Mark find(String teacher, Question q, int secretid, boolean arbitration) {
        Mark found = null;
        for (Mark m : data.marks) {
            if (m.queid == q.queid && m.secretid == secretid && m.arbitration == arbitration
                    && (teacher == null || m.teacher.equals(teacher))) {
                found = m;
            }
        }
        return found;
    }

    private int held(String kind, Question q, Sheet sh) {
        int n = 0;
        for (Map.Entry<String, Integer> e : holds.entrySet()) {
            if (e.getKey().startsWith(kind) && e.getKey().endsWith("#" + q.queid) && e.getValue() == sh.secretid) {
                n++;
            }
        }
        return n;
    }

    private static int quota(Question q) {
        int tasks = q.subject.sheets.size() * q.marks;
        return (tasks + q.markers.size() - 1) / q.markers.size();
    }

    private boolean canView(Teacher u, Subject s) {
        return s.project.managers.contains(u.username) || u.username.equals(s.leader)
                || s.arbitrators.contains(u.username) || !myQuestions(u, s).isEmpty();
    }

    private static List<Question> myQuestions(Teacher u, Subject s) {
        List<Question> list = new ArrayList<Question>();
        for (Question q : s.questions) {
            if (q.markers.contains(u.username)) {
                list.add(q);
            }
        }
        return list;
    }

    private static Question question(Subject s, String queid) {
        for (Question q : s.questions) {
            if (String.valueOf(q.queid).equals(queid)) {
                return q;
            }
        }
        return null;
    }

    private Teacher teacher(String username) {
        for (Teacher t : data.teachers) {
            if (t.username.equals(username)) {
                return t;
            }
        }
        return null;
    }

    private String signName(String signid) {
        for (Sign s : data.signs) {
            if (s.signid.equals(signid)) {
                return s.signname;
            }
        }
        return "";
    }

    static String imgurl(Question q, Sheet sh) {
        StringBuilder hex = new StringBuilder();
        for (char c : (q.subject.subjectid + "/" + MarkingData.secretid(q, sh.secretid)).toCharArray()) {
            hex.append(Integer.toHexString(c));
        }
        return hex.toString();
    }

    private static String average(List<Mark> marks) {
        double sum = 0;
        int n = 0;
        for (Mark m : marks) {
            if (!m.problem) {
                sum += number(m.score);
                n++;
            }
        }
        return format(n == 0 ? 0 : sum / n);
    }

    private static boolean inRange(String score, float max) {
        double d = number(score);
        return d >= 0 && d <= max;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static double percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 1000.0 / whole) / 10.0;
    }

    private static String format(double d) {
        return new DecimalFormat("0.##").format(d);
    }

    private static String arg(List<String> list, int i) {
        return i < list.size() ? list.get(i) : null;
    }

    private String reply(String code, Object message) {
        return gson.toJson(Collections.singletonList(map("codeid", code, "message", message)));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }
}
