/*
 * Stand-in for the school portal server: the HTTP/JSON service (base /weschoolmp) behind the teacher
 * app's login, exam analysis, notices, address books, mailbox and registration screens, the update
 * check with its APK download, the answer-sheet scans and the report page
 * /analysis/teacher/login.html (also under /tfptteacher/teacher/app.html and app_stq.html). Answers
 * are computed from stubs/portal/school.json; changes (passwords, notices, mails, feedback,
 * registrations) are kept in memory only.
 */
package portal;

import com.brilenia.Teacher.util.Aes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class PortalServer {

  static class Data {
    School school; Config config; App app;
    List<Named> grades, subjects; List<Clazz> classes; List<Teacher> teachers; List<Student> students;
    List<Exam> exams; List<Notice> notices; List<Mail> mails; List<Invite> invites;
    List<Feedback> feedback = new ArrayList<Feedback>();
  }
  static class School { int id; String dbName, number, name, markingHost; }
  static class Config { double excellent, good, pass, low; int segmentation, rankBand, errorRate, top; String resetPassword; }
  static class App { int versionCode; String apk; }
  static class Named { int id; String name; }
  static class Clazz { int id, gradeId; String name; }
  static class Assign { int gradeId, classId, subjectId; }
  static class Teacher { int id; String username, password, name, phone; List<Assign> assignments; }
  static class Student { int id, classId; String no, name, phone, reg, password; }
  static class Exam { int id, gradeId, type; String name, date; List<Paper> papers; }
  static class Paper { int id, subjectId, pages; String name; List<Question> questions; Map<String, Result> results; }
  static class Result { String choices; List<Double> scores; }
  static class Question {
    int id, knowledgeId; String label, parent, kind, key, stem, answer, explain; double full; List<String> options;
    boolean objective() { return "O".equals(kind); }
  }
  static class Notice { int teacherID, iD; String type, title, content, date1, date2; }
  static class Mail { int id, teacherId, studentId; String title, content, createtime, studentName, rstate; List<Reply> mailSub; }
  static class Reply { int id, teacherId, studentId, mailboxId; String content, createtime, remark; }
  static class Invite { String code, studentNo; boolean used; }
  static class Feedback { int studentId; String content, createtime; }

  /** One question of a paper, with its index among the paper's objective or subjective questions. */
  static class QRef {
    final Paper p; final Question q; final int idx; final String label;
    QRef(Paper p, Question q, int idx, String label) { this.p = p; this.q = q; this.idx = idx; this.label = label; }
  }

  /** The request's fields: form, query string and the decrypted params, keys trimmed and lower-cased. */
  static class Req {
    final Map<String, String> p = new HashMap<String, String>();
    final HttpExchange ex;
    Req(HttpExchange ex) { this.ex = ex; }
    String s(String k) {
      String v = p.get(k);
      return v == null || v.equals("null") ? "" : v.trim();
    }
    int i(String k, int def) {
      try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; }
    }
  }

  /** Ends a request with err 1 and the message. */
  static class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    Fail(String msg) { super(msg); }
  }

  static final String PREFIX = "/weschoolmp";
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private final HttpServer http;
  private final Data d;
  private final Map<String, Map<String, Object>> parents = new HashMap<String, Map<String, Object>>();

  private PortalServer(int port, Data d) throws IOException {
    this.d = d;
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    http.createContext("/", this::handle);
    http.start();
  }

  public static PortalServer start(int port) throws IOException {
    try (Reader r = new InputStreamReader(new FileInputStream("stubs/portal/school.json"), "UTF-8")) {
      return new PortalServer(port, new Gson().fromJson(r, Data.class));
    }
  }

  public void stop() { http.stop(0); }

  public int port() { return http.getAddress().getPort(); }

  public void setVersionCode(int versionCode) { d.app.versionCode = versionCode; }

  public static void main(String[] args) throws IOException {
    PortalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    System.out.println("portal stand-in on http://127.0.0.1:" + s.port() + PREFIX);
  }

  // ---------------------------------------------------------------- transport

  private synchronized void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      if (path.startsWith(PREFIX + "/")) path = path.substring(PREFIX.length());
      Req r = new Req(ex);
      if (path.startsWith("/download/")) {
        File f = new File(d.app.apk);
        if (path.equals("/download/" + f.getName()) && f.isFile()) send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
        else send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
      } else if (path.startsWith("/scan/")) {
        byte[] png = scan(path.substring(6).replace(".png", "").split("/"));
        send(ex, png == null ? 404 : 200, png == null ? "text/plain" : "image/png", png == null ? "not found".getBytes("UTF-8") : png);
      } else {
        readFields(r);
        if (path.matches("/tfptteacher/teacher/app(_stq)?\\.html")) {
          r.p.put("user_name", r.s("username"));
          r.p.put("user_pwd", r.p.get("password"));
          r.p.put("jump", path.contains("_stq") ? "204" : "201");
          path = "/analysis/teacher/login.html";
        }
        if (path.equals("/analysis/teacher/login.html")) send(ex, 200, "text/html; charset=utf-8", report(r).getBytes("UTF-8"));
        else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(dispatch(path, r)).getBytes("UTF-8"));
      }
    } catch (Exception e) {
      send(ex, 200, "application/json; charset=utf-8", GSON.toJson(fail(1, e instanceof Fail ? e.getMessage() : "服务器错误：" + e)).getBytes("UTF-8"));
    }
  }

  private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length);
    try (OutputStream o = ex.getResponseBody()) { o.write(body); }
  }

  private static void readFields(Req r) throws IOException {
    String q = r.ex.getRequestURI().getRawQuery();
    if (q != null) decodeForm(q, r.p);
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    try (InputStream in = r.ex.getRequestBody()) {
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
    }
    decodeForm(body.toString("UTF-8"), r.p);
    String params = r.p.get("params");
    if (params == null) return;
    String plain;
    try {
      plain = params.contains("=") ? params : decrypt(params.trim());
    } catch (Exception e) {
      throw new Fail("参数错误");
    }
    r.p.put("_plain", plain);
    for (String kv : plain.split("&")) put(r.p, kv, false);
  }

  private static void decodeForm(String s, Map<String, String> into) {
    for (String kv : s.split("&")) put(into, kv, true);
  }

  private static void put(Map<String, String> into, String kv, boolean urlDecode) {
    if (kv.isEmpty()) return;
    int eq = kv.indexOf('=');
    String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
    try {
      if (urlDecode) { k = URLDecoder.decode(k, "UTF-8"); v = URLDecoder.decode(v, "UTF-8"); }
    } catch (Exception ignored) {
    }
    into.put(k.trim().toLowerCase(), v);
  }

  static String decrypt(String hex) throws Exception {
    byte[] b = new byte[hex.length() / 2];
    for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
    c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Aes.KEY.getBytes("UTF-8"), "AES"));
    return new String(c.doFinal(b), "UTF-8");
  }

  private String base(Req r) {
    String host = r.ex.getRequestHeaders().getFirst("Host");
    return "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
  }

  static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<String, Object>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static Map<String, Object> ok(Object data) { return obj("err", 0, "errmsg", "", "data", data); }

  static Map<String, Object> fail(int err, String msg) { return obj("err", err, "errmsg", msg); }

  static Map<String, Object> list(List<?> rows) { return rows.isEmpty() ? fail(1, "暂无数据") : ok(rows); }

  private Object dispatch(String path, Req r) {
    boolean noDb = path.startsWith("/Interface/") || path.endsWith("/teacherLoginEncrypt.html")
        || path.endsWith("/updateTeacherPassword.html") || path.endsWith("/updateStudentPassword.html");
    String db = r.p.containsKey("dbname") ? r.s("dbname") : r.s("schooldbnumber");
    if (!noDb && !d.school.dbName.equals(db)) return fail(1, "学校数据库不存在");
    switch (path) {
      case "/teacherAnalysisInterface/teacherLoginEncrypt.html": return login(r);
      case "/teacherAnalysisInterface/getRoleinfoByTeacher.html": return role(r);
      case "/teacherAnalysisInterface/getSubjectinfoByTeacherRole.html": return conditions(r);
      case "/teacherAnalysisInterface/updateTeacherPassword.html": return updateTeacherPassword(r);
      case "/teacherAnalysisInterface/uploadTeacherHeadImage.html": return uploadHeadImage(r);
      case "/teacherAnalysisInterface/teacherProjectInfosByClass.html": return projects(r);
      case "/teacherAnalysis/teacherProjectInfoByGrade.html": return lastProject(r);
      case "/teacherAnalysisInterface/querySubjectAnalysisByexamIDAndclassIDEncrypt.html": return classAnalysis(r, r.i("subjectid", 0));
      case "/teacherAnalysisInterface/querySubjectAnalysisByexamIDEncrypt.html": return gradeAnalysis(r);
      case "/teacherAnalysisInterface/querySubjectAnalysis_ZF_ByexamIDAndclassIDEncrypt.html": return classAnalysis(r, -1);
      case "/teacherAnalysisInterface/querySubjectAnalysis_ZF_ByexamIDEncrypt.html": return gradeTotal(r);
      case "/teacherAnalysisInterface/querySegmentationByexamIDAndclassIDAndsubjectIDEncrypt.html": return segmentation(r);
      case "/teacherAnalysisInterface/querySegmentationRankByexamIDAndclassIDAndsubjectIDEncrypt.html": return rankSegmentation(r);
      case "/teacherAnalysisInterface/querySilvByexamIDAndclassIDAndsubjectIDEncrypt.html": return scoreList(r, true);
      case "/teacherAnalysisInterface/queryScoreInfoTeacherAbove.html": return scoreList(r, false);
      case "/teacherAnalysisInterface/queryScoreInfoTeacherAboveDetailed.html": return studentPapers(r);
      case "/teacherAnalysisInterface/queryScoreInfoByContrastexamIDEncrypt.html": return contrast(r);
      case "/studentAnalysisInterface/queryStudentManyExamScore.html": return manyExams(r);
      case "/teacherAnalysisInterface/queryStudentImage.html": return images(r);
      case "/teacherAnalysisInterface/queryQuestionInfoAnalysis.html": return smallQuestions(r, null);
      case "/teacherAnalysisInterface/queryQuestionInfoByexamIDAndclassIDAndsubjectIDEncrypt.html": return smallQuestions(r, r.s("studentid"));
      case "/teacherAnalysisInterface/queryQuestionInfoDistribution.html": return distribution(r);
      case "/teacherAnalysisInterface/queryQuestionInfo_student_A_Encrypt.html": return errorQuestions(r, true);
      case "/teacherAnalysisInterface/queryQuestionInfo_student_Encrypt.html": return errorQuestions(r, false);
      case "/teacherAnalysisInterface/queryStudentInfoByMe.html": return studentsOfClass(r);
      case "/teacherAnalysisInterface/updateStudentPassword.html": return resetStudentPassword(r);
      case "/AppInterface/teacherTeacher.html": return teachersOfClass(r);
      case "/teacherAnalysisInterface/queryNoticeInfo.html": return ok(sortedNotices());
      case "/AppInterface/teacherNotice.html": return ok(page(sortedNotices(), r));
      case "/AppInterface/sendNotice.html": return sendNotice(r);
      case "/Interface/studentMailBox.html": return mailBox(r);
      case "/Interface/sendMailBoxToTeacher.html": return replyMail(r);
      case "/Interface/studentSendMail.html": return sendMail(r);
      case "/Interface/feedBackStudent.html": return feedBack(r);
      case "/Interface/studentScore.html": return studentScoreNotes(r);
      case "/Interface/getStudentParent.html": return invite(r);
      case "/Interface/insertStudent.html": return register(r);
      case "/Interface/appInfoTeacher.html":
        return obj("ret", 0, "msg", "", "data", obj("versionCode", d.app.versionCode, "filePath", base(r) + "/download/" + new File(d.app.apk).getName()));
      default: return fail(1, "接口不存在：" + path);
    }
  }

  // ---------------------------------------------------------------- data helpers

  private Teacher teacher(String username) {
    for (Teacher t : d.teachers) if (t.username.equals(username)) return t;
    return null;
  }

  private Student student(String no) {
    for (Student s : d.students) if (s.no.equals(no)) return s;
    return null;
  }

  private Student student(int id) {
    for (Student s : d.students) if (s.id == id) return s;
    return null;
  }

  private Clazz clazz(int id) {
    for (Clazz c : d.classes) if (c.id == id) return c;
    return null;
  }

  private Exam exam(Req r) {
    for (Exam e : d.exams) if (e.id == r.i("examid", 0)) return e;
    throw new Fail("考试不存在");
  }

  static <T> T known(T x, String missing) {
    if (x == null) throw new Fail(missing);
    return x;
  }

  private String named(List<Named> list, int id) {
    for (Named n : list) if (n.id == id) return n.name;
    return "";
  }

  private String subjectName(int id) { return id == 0 ? "总分" : named(d.subjects, id); }

  private Teacher headTeacher(int classId) {
    for (Teacher t : d.teachers) for (Assign a : t.assignments) if (a.classId == classId && a.subjectId == 0) return t;
    return null;
  }

  private Map<String, Object> classInfo(int classId) {
    Teacher head = classId == 0 ? null : headTeacher(classId);
    return obj("id", classId, "name", classId == 0 ? "年级" : clazz(classId).name, "studentId", 0, "teacherId", head == null ? 0 : head.id);
  }

  private Map<String, Object> subjectInfo(int subjectId) { return obj("id", subjectId, "name", subjectName(subjectId)); }

  private static Paper paper(Exam e, int subjectId) {
    for (Paper p : e.papers) if (p.subjectId == subjectId) return p;
    return null;
  }

  private List<Clazz> classesOf(int gradeId) {
    List<Clazz> out = new ArrayList<Clazz>();
    for (Clazz c : d.classes) if (c.gradeId == gradeId) out.add(c);
    return out;
  }

  private List<Student> scope(Exam e, int classId) {
    List<Student> out = new ArrayList<Student>();
    for (Student s : d.students) if (classId > 0 ? s.classId == classId : clazz(s.classId).gradeId == e.gradeId) out.add(s);
    return out;
  }

  private static String choice(QRef r, Student s) {
    Result res = r.p.results.get(s.no);
    if (!r.q.objective() || res == null || res.choices == null || r.idx >= res.choices.length() || res.choices.charAt(r.idx) == ' ') return "-";
    return String.valueOf(res.choices.charAt(r.idx));
  }

  /** The student's score on the question; null when absent from the paper or not scored. */
  private static Double mark(QRef r, Student s) {
    Result res = r.p.results.get(s.no);
    if (res == null) return null;
    if (r.q.objective()) return r.q.key.equals(choice(r, s)) ? r.q.full : 0.0;
    return r.idx < res.scores.size() ? res.scores.get(r.idx) : null;
  }

  private static double pts(QRef r, Student s) {
    Double m = mark(r, s);
    return m == null ? 0 : m;
  }

  private static List<QRef> refs(Paper p, String labelPrefix) {
    List<QRef> out = new ArrayList<QRef>();
    int o = 0, s = 0;
    for (Question q : p.questions) out.add(new QRef(p, q, q.objective() ? o++ : s++, labelPrefix + q.label));
    return out;
  }

  /** The questions of the exam's paper in that subject, or of all its papers (labels led by the subject) for 0. */
  private List<QRef> refs(Exam e, int subjectId) {
    List<QRef> out = new ArrayList<QRef>();
    for (Paper p : e.papers) if (subjectId == 0 || p.subjectId == subjectId) out.addAll(refs(p, subjectId == 0 ? subjectName(p.subjectId) : ""));
    return out;
  }

  private static Double paperTotal(Paper p, Student s) {
    if (!p.results.containsKey(s.no)) return null;
    double t = 0;
    for (QRef r : refs(p, "")) t += pts(r, s);
    return t;
  }

  /** Paper total for a subject, or the sum over all papers (only for students who sat every one) for 0. */
  private static Double total(Exam e, int subjectId, Student s) {
    if (subjectId > 0) { Paper p = paper(e, subjectId); return p == null ? null : paperTotal(p, s); }
    if (e.papers.isEmpty()) return null;
    double t = 0;
    for (Paper p : e.papers) { Double x = paperTotal(p, s); if (x == null) return null; t += x; }
    return t;
  }

  private static double full(Exam e, int subjectId) {
    double f = 0;
    for (Paper p : e.papers) if (subjectId == 0 || p.subjectId == subjectId) for (Question q : p.questions) f += q.full;
    return f;
  }

  private LinkedHashMap<Student, Double> scores(Exam e, int subjectId, int classId) {
    LinkedHashMap<Student, Double> out = new LinkedHashMap<Student, Double>();
    for (Student s : scope(e, classId)) { Double x = total(e, subjectId, s); if (x != null) out.put(s, x); }
    return out;
  }

  static double r2(double x) { return Math.round(x * 100) / 100.0; }

  static String fmt(double x) { return x == Math.rint(x) ? String.valueOf((long) x) : String.valueOf(r2(x)); }

  static double mean(Collection<Double> xs) {
    double t = 0;
    for (double x : xs) t += x;
    return xs.isEmpty() ? 0 : t / xs.size();
  }

  static double sd(Collection<Double> xs) {
    double m = mean(xs), t = 0;
    for (double x : xs) t += (x - m) * (x - m);
    return xs.isEmpty() ? 0 : Math.sqrt(t / xs.size());
  }

  static double rate(int count, int n) { return n == 0 ? 0 : r2(100.0 * count / n); }

  static int rank(double x, Collection<Double> all) {
    int r = 1;
    for (double y : all) if (y > x) r++;
    return r;
  }

  private int atLeast(Collection<Double> xs, double share, double full) {
    int n = 0;
    for (double x : xs) if (x >= share * full - 1e-9) n++;
    return n;
  }

  private String level(double x, double full) {
    Config c = d.config;
    return x >= c.excellent * full - 1e-9 ? "优秀" : x >= c.good * full - 1e-9 ? "良好" : x >= c.pass * full - 1e-9 ? "及格" : "不及格";
  }

  private Map<String, Object> metrics(Collection<Double> xs, double full, int classId, int subjectId) {
    double m = mean(xs);
    int n = xs.size();
    return obj("orderBy", 1, "studentCount", n, "averageScore", r2(m), "difficulty", full == 0 ? 0.0 : r2(m / full),
        "maxScore", xs.isEmpty() ? 0.0 : r2(Collections.max(xs)), "passRate", rate(atLeast(xs, d.config.pass, full), n),
        "excellentRate", rate(atLeast(xs, d.config.excellent, full), n), "standardScore", 0.0, "standardDeviation", r2(sd(xs)),
        "goodRate", rate(atLeast(xs, d.config.good, full), n), "lowRate", rate(n - atLeast(xs, d.config.low, full), n),
        "classInfo", classInfo(classId), "subjectInfo", subjectInfo(subjectId));
  }

  /** Metric row of a class (null when nobody there has a score), placed among the grade's classes. */
  private Map<String, Object> classRow(Exam e, int subjectId, int classId) {
    Collection<Double> xs = scores(e, subjectId, classId).values();
    if (xs.isEmpty()) return null;
    Collection<Double> grade = scores(e, subjectId, 0).values();
    List<Double> means = new ArrayList<Double>();
    for (Clazz c : classesOf(e.gradeId)) { Collection<Double> cx = scores(e, subjectId, c.id).values(); if (!cx.isEmpty()) means.add(mean(cx)); }
    Map<String, Object> row = metrics(xs, full(e, subjectId), classId, subjectId);
    double gsd = sd(grade);
    row.put("standardScore", gsd == 0 ? 0.0 : r2((mean(xs) - mean(grade)) / gsd));
    row.put("orderBy", rank(mean(xs), means));
    return row;
  }

  private List<Integer> subjectsOf(Exam e) {
    List<Integer> out = new ArrayList<Integer>();
    for (Named s : d.subjects) if (paper(e, s.id) != null) out.add(s.id);
    return out;
  }

  /** A ScoreInfo row: the student's score in the subject (0 = total) with ranks and level. */
  private Map<String, Object> scoreRow(Exam e, int subjectId, Student s, Map<Student, Double> grade) {
    double x = grade.get(s);
    List<Double> mates = new ArrayList<Double>();
    for (Map.Entry<Student, Double> g : grade.entrySet()) if (g.getKey().classId == s.classId) mates.add(g.getValue());
    Paper p = subjectId == 0 ? null : paper(e, subjectId);
    return obj("studentId", s.no, "studentName", s.name, "score", r2(x), "gradeRank", rank(x, grade.values()), "classRank", rank(x, mates),
        "gradeRankBefore", 0, "classRankBefore", 0, "level", level(x, full(e, subjectId)), "classId", s.classId,
        "className", clazz(s.classId).name, "imgPathStr", "", "smallQuestionSubject", "", "smallQuestionObject", "",
        "smallQuestionAnawer", "", "paperId", p == null ? 0 : p.id, "paperType", "A", "paperName", p == null ? "总分" : p.name, "projectId", e.id);
  }

  private static List<Map<String, Object>> sortBy(List<Map<String, Object>> rows, String key, boolean desc) {
    rows.sort((a, b) -> (desc ? -1 : 1) * Double.compare(((Number) a.get(key)).doubleValue(), ((Number) b.get(key)).doubleValue()));
    return rows;
  }

  private static <T> List<T> page(List<T> all, Req r) {
    int size = Math.max(1, r.i("pagesize", 20)), from = (Math.max(1, r.i("pagenow", 1)) - 1) * size;
    return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
  }

  private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

  // ---------------------------------------------------------------- A: auth and scope

  private static int roleOf(Assign a) { return a.classId == 0 ? 3 : a.subjectId == 0 ? 2 : 1; }

  /** The password as sent: it may hold '&', so it runs from "password=" to the last "&xgToken=" or the end. */
  private static String password(Req r) {
    String plain = r.p.get("_plain");
    if (plain == null || !plain.contains("password=")) return r.p.get("password");
    int a = plain.indexOf("password=") + 9, b = plain.lastIndexOf("&xgToken=");
    return plain.substring(a, b >= a ? b : plain.length());
  }

  private Object login(Req r) {
    String pw = password(r);
    Teacher t = teacher(r.s("username"));
    if (t == null || !t.password.equals(pw)) return fail(2, "用户名或密码错误");
    Assign a = t.assignments.get(0);
    return ok(obj("id", t.id, "username", t.username, "password", t.password, "classesid", a.classId,
        "classesname", a.classId == 0 ? "全年级" : clazz(a.classId).name, "gradeid", a.gradeId, "roleid", roleOf(a), "schoolid", d.school.id,
        "gradename", named(d.grades, a.gradeId), "schoolname", d.school.name, "schoolnumber", d.school.number, "studentId", "",
        "teacherName", t.name, "tearcherNumber", t.phone, "subjectName", a.subjectId == 0 ? "多科" : subjectName(a.subjectId),
        "questionName", "", "uuId", "uuid-" + t.username, "schoolDBid", d.school.dbName, "schoolDBname", d.school.dbName,
        "isHuanXin", "", "ipStr", d.school.markingHost, "subjectid", a.subjectId));
  }

  private Object role(Req r) {
    Teacher t = known(teacher(r.s("username")), "教师不存在");
    int role = 0;
    for (Assign a : t.assignments) role = Math.max(role, roleOf(a));
    return ok(obj("id", role, "name", role == 3 ? "年级主任" : role == 2 ? "班主任" : "任课教师"));
  }

  /** The grade → class → subject tree the teacher may see; for quizzes only subjects with quizzes. */
  private Object conditions(Req r) {
    Teacher t = known(teacher(r.s("username")), "教师不存在");
    boolean quiz = r.i("examtype", 0) == 10;
    Map<Integer, TreeMap<Integer, TreeSet<Integer>>> tree = new TreeMap<Integer, TreeMap<Integer, TreeSet<Integer>>>();
    for (Assign a : t.assignments) {
      TreeSet<Integer> allowed = new TreeSet<Integer>();
      for (Exam e : d.exams) if (e.gradeId == a.gradeId && (e.type == 10) == quiz) allowed.addAll(subjectsOf(e));
      if (allowed.isEmpty()) continue;
      allowed.add(0);
      List<Integer> cls = new ArrayList<Integer>();
      if (a.classId == 0) { cls.add(0); for (Clazz c : classesOf(a.gradeId)) cls.add(c.id); } else cls.add(a.classId);
      for (int c : cls) {
        TreeSet<Integer> subs = tree.computeIfAbsent(a.gradeId, k -> new TreeMap<>()).computeIfAbsent(c, k -> new TreeSet<>());
        if (a.subjectId == 0) subs.addAll(allowed); else if (allowed.contains(a.subjectId)) subs.add(a.subjectId);
      }
    }
    List<Object> grades = new ArrayList<Object>();
    for (Map.Entry<Integer, TreeMap<Integer, TreeSet<Integer>>> g : tree.entrySet()) {
      List<Object> cls = new ArrayList<Object>();
      for (Map.Entry<Integer, TreeSet<Integer>> c : g.getValue().entrySet()) {
        if (c.getValue().isEmpty()) continue;
        List<Object> subs = new ArrayList<Object>();
        for (int s : c.getValue()) subs.add(obj("id", s, "name", s == 0 ? "多科" : subjectName(s)));
        cls.add(obj("id", c.getKey(), "name", c.getKey() == 0 ? "全年级" : clazz(c.getKey()).name, "subjectInfos", subs));
      }
      if (!cls.isEmpty()) grades.add(obj("id", g.getKey(), "name", named(d.grades, g.getKey()), "classInfos", cls));
    }
    return grades.isEmpty() ? fail(1, "没有可查看的班级") : ok(grades);
  }

  private Object updateTeacherPassword(Req r) {
    Teacher t = known(teacher(r.s("username")), "教师不存在");
    String pw = password(r);
    if (pw == null || pw.isEmpty()) return fail(1, "新密码不能为空");
    t.password = pw;
    return ok(null);
  }

  /** The teachers' avatars by account, as the Me tab uploads them (Base64 in the form field headImage). */
  private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();

  public synchronized byte[] avatar(String username) { return avatars.get(username); }

  private Object uploadHeadImage(Req r) {
    Teacher t = known(teacher(r.s("username")), "教师不存在");
    byte[] image = java.util.Base64.getDecoder().decode(r.s("headimage"));
    if (image.length == 0) return fail(1, "头像不能为空");
    avatars.put(t.username, image);
    return ok(null);
  }

  // ---------------------------------------------------------------- B: projects

  private Object projects(Req r) {
    int classId = r.i("classid", 0), subjectId = r.i("subjectid", 0), type = r.i("examtype", 0);
    Clazz c = clazz(classId);
    List<Exam> exams = new ArrayList<Exam>();
    for (Exam e : d.exams)
      if (e.type == type && (c == null || e.gradeId == c.gradeId) && (subjectId == 0 || paper(e, subjectId) != null)) exams.add(e);
    exams.sort((a, b) -> b.date.compareTo(a.date));
    List<Object> rows = new ArrayList<Object>();
    for (Exam e : exams) rows.add(obj("id", e.id, "name", e.name, "date", e.date));
    return rows.isEmpty() ? fail(1, "暂无考试") : ok(rows);
  }

  private Object lastProject(Req r) {
    int grade = r.i("gradeid", 0);
    Exam last = null;
    for (Exam e : d.exams) if (e.type == 0 && (grade == 0 || e.gradeId == grade) && (last == null || e.date.compareTo(last.date) > 0)) last = e;
    return last == null ? fail(1, "暂无考试") : ok(Collections.singletonList(obj("id", last.id, "name", last.name, "date", last.date)));
  }

  // ---------------------------------------------------------------- C: aggregate statistics

  /** C1 (per class and subject) and, with subjectId -1, C3 (per class, total score). */
  private Object classAnalysis(Req r, int subjectId) {
    Exam e = exam(r);
    int classId = r.i("classid", 0);
    List<Integer> subs = subjectId < 0 ? Collections.singletonList(0) : subjectId == 0 ? subjectsOf(e) : Collections.singletonList(subjectId);
    List<Object> rows = new ArrayList<Object>();
    for (Clazz c : classesOf(e.gradeId)) {
      if (classId != 0 && c.id != classId) continue;
      for (int s : subs) { Map<String, Object> row = classRow(e, s, c.id); if (row != null) rows.add(row); }
    }
    return list(rows);
  }

  private Object gradeAnalysis(Req r) {
    Exam e = exam(r);
    int subjectId = r.i("subjectid", 0);
    List<Object> rows = new ArrayList<Object>();
    for (int s : subjectId == 0 ? subjectsOf(e) : Collections.singletonList(subjectId)) {
      Collection<Double> xs = scores(e, s, 0).values();
      if (!xs.isEmpty()) rows.add(metrics(xs, full(e, s), 0, s));
    }
    return list(rows);
  }

  private Object gradeTotal(Req r) {
    Exam e = exam(r);
    Collection<Double> xs = scores(e, 0, 0).values();
    return xs.isEmpty() ? fail(1, "暂无数据") : ok(Collections.singletonList(metrics(xs, full(e, 0), 0, 0)));
  }

  // ---------------------------------------------------------------- D: distributions

  private Object segmentation(Req r) {
    Exam e = exam(r);
    int classId = r.i("classid", 0), subjectId = r.i("subjectid", 0);
    double full = full(e, subjectId), w = r.i("segmentation", d.config.segmentation);
    if (w <= 0) w = d.config.segmentation;
    Collection<Double> cls = scores(e, subjectId, classId).values(), grade = scores(e, subjectId, 0).values();
    if (grade.isEmpty()) return fail(1, "暂无数据");
    List<Object> rows = new ArrayList<Object>();
    for (double hi = full; hi > 0; hi -= w) {
      double lo = Math.max(0, hi - w);
      rows.add(obj("segmentation", fmt(lo) + "-" + fmt(hi), "sumGrade", inBand(grade, lo, hi, hi == full),
          "sumClass", inBand(cls, lo, hi, hi == full), "totalGrade", grade.size(), "totalClass", cls.size()));
    }
    return ok(rows);
  }

  private static int inBand(Collection<Double> xs, double lo, double hi, boolean closed) {
    int n = 0;
    for (double x : xs) if (x >= lo && (x < hi || closed && x <= hi)) n++;
    return n;
  }

  private Object rankSegmentation(Req r) {
    Exam e = exam(r);
    int subjectId = r.i("subjectid", 0), band = Math.max(1, d.config.rankBand);
    Map<Student, Double> grade = scores(e, subjectId, 0), cls = scores(e, subjectId, r.i("classid", 0));
    if (cls.isEmpty()) return fail(1, "暂无数据");
    List<Object> rows = new ArrayList<Object>();
    for (int lo = 1; lo <= grade.size(); lo += band) {
      int n = 0;
      for (double x : cls.values()) { int rk = rank(x, grade.values()); if (rk >= lo && rk < lo + band) n++; }
      rows.add(obj("segmentation", lo + "-" + (lo + band - 1), "sumGrade", n, "sumClass", n, "totalGrade", cls.size(), "totalClass", cls.size()));
    }
    return ok(rows);
  }

  // ---------------------------------------------------------------- E: student score lists

  /** E1 (sorted, cut to limitNum) and D3 (every student with the level). */
  private Object scoreList(Req r, boolean levels) {
    Exam e = exam(r);
    int subjectId = r.i("subjectid", 0), limit = levels ? 0 : r.i("limitnum", 0);
    Map<Student, Double> grade = scores(e, subjectId, 0);
    List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    for (Student s : scores(e, subjectId, r.i("classid", 0)).keySet()) rows.add(scoreRow(e, subjectId, s, grade));
    sortBy(rows, "score", levels || r.i("orderby", 1) != 0);
    return list(limit > 0 && rows.size() > limit ? rows.subList(0, limit) : rows);
  }

  private Object studentPapers(Req r) {
    Exam e = exam(r);
    Student s = known(student(r.s("studentid")), "学生不存在");
    List<Object> rows = new ArrayList<Object>();
    for (Paper p : e.papers) {
      Map<Student, Double> grade = scores(e, p.subjectId, 0);
      if (grade.containsKey(s)) rows.add(scoreRow(e, p.subjectId, s, grade));
    }
    return list(rows);
  }

  private Object contrast(Req r) {
    Exam e = exam(r);
    int subjectId = r.i("subjectid", 0), type = r.i("examtype", e.type);
    boolean up = r.i("orderby", 1) != 0;
    Exam before = null;
    for (Exam x : d.exams)
      if (x.gradeId == e.gradeId && x.type == type && x.date.compareTo(e.date) < 0 && (subjectId == 0 || paper(x, subjectId) != null)
          && (before == null || x.date.compareTo(before.date) > 0)) before = x;
    List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    if (before == null) return ok(rows);
    Map<Student, Double> grade = scores(e, subjectId, 0), gradeBefore = scores(before, subjectId, 0);
    for (Student s : scores(e, subjectId, r.i("classid", 0)).keySet()) {
      if (!gradeBefore.containsKey(s)) continue;
      Map<String, Object> row = scoreRow(e, subjectId, s, grade), old = scoreRow(before, subjectId, s, gradeBefore);
      row.put("gradeRankBefore", old.get("gradeRank"));
      row.put("classRankBefore", old.get("classRank"));
      int delta = (Integer) old.get("gradeRank") - (Integer) row.get("gradeRank");
      row.put("delta", delta);
      if (up ? delta > 0 : delta < 0) rows.add(row);
    }
    sortBy(rows, "delta", up);
    for (Map<String, Object> row : rows) row.remove("delta");
    return ok(rows.size() > d.config.top ? new ArrayList<Map<String, Object>>(rows.subList(0, d.config.top)) : rows);
  }

  private Object manyExams(Req r) {
    Student s = known(student(r.s("studentid")), "学生不存在");
    int subjectId = r.i("subjectid", 0), type = r.i("examtype", 0);
    List<Exam> exams = new ArrayList<Exam>(d.exams);
    exams.sort((a, b) -> a.date.compareTo(b.date));
    List<Object> rows = new ArrayList<Object>();
    for (Exam e : exams) {
      if (e.type != type || e.gradeId != clazz(s.classId).gradeId) continue;
      Map<Student, Double> grade = scores(e, subjectId, 0);
      if (!grade.containsKey(s)) continue;
      double x = grade.get(s), gsd = sd(grade.values());
      Map<String, Object> mine = metrics(Collections.singletonList(x), full(e, subjectId), s.classId, subjectId);
      mine.put("standardScore", gsd == 0 ? 0.0 : r2((x - mean(grade.values())) / gsd));
      mine.put("orderBy", rank(x, grade.values()));
      rows.add(obj("projectInfo", obj("id", e.id, "name", e.name, "date", e.date), "scoreAnalysisInfo_Student", mine,
          "scoreAnalysisInfo_Grade", metrics(grade.values(), full(e, subjectId), 0, subjectId)));
    }
    return list(rows);
  }

  private Object images(Req r) {
    Exam e = exam(r);
    Student s = known(student(r.s("studentid")), "学生不存在");
    int subjectId = r.i("subjectid", 0);
    List<String> urls = new ArrayList<String>();
    for (Paper p : e.papers)
      if ((subjectId == 0 || p.subjectId == subjectId) && p.results.containsKey(s.no))
        for (int i = 1; i <= p.pages; i++) urls.add(base(r) + PREFIX + "/scan/" + p.id + "/" + s.no + "/" + i + ".png");
    return ok(urls);
  }

  /** A plain grey page standing for the scan of one answer-sheet page, if the student sat that paper. */
  private byte[] scan(String[] parts) throws IOException {
    if (parts.length != 3) return null;
    for (Exam e : d.exams)
      for (Paper p : e.papers)
        if (String.valueOf(p.id).equals(parts[0]) && p.results.containsKey(parts[1]) && parts[2].matches("\\d+")
            && Integer.parseInt(parts[2]) >= 1 && Integer.parseInt(parts[2]) <= p.pages) {
          BufferedImage img = new BufferedImage(60, 84, BufferedImage.TYPE_INT_RGB);
          for (int x = 0; x < 60; x++) for (int y = 0; y < 84; y++) img.setRGB(x, y, 0xDDDDDD);
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          ImageIO.write(img, "png", out);
          return out.toByteArray();
        }
    return null;
  }

  // ---------------------------------------------------------------- F: question level

  /** Statistics of one question over the students in {@code over} who sat its paper. */
  private Map<String, Object> questionRow(QRef r, List<Student> over, List<Student> cls, List<Student> grade) {
    final Paper p = r.p;
    List<Student> sat = new ArrayList<Student>();
    for (Student s : over) if (p.results.containsKey(s.no)) sat.add(s);
    List<Double> ms = new ArrayList<Double>();
    int right = 0;
    for (Student s : sat) { ms.add(pts(r, s)); if (r.q.key.equals(choice(r, s))) right++; }
    int n = sat.size();
    double avg = mean(ms), difficulty = n == 0 ? 0 : 100 * avg / r.q.full;
    sat.sort((a, b) -> Double.compare(paperTotal(p, b), paperTotal(p, a)));
    int k = Math.max(1, (int) Math.round(0.27 * n));
    double top = 0, low = 0;
    for (int i = 0; i < k && i < n; i++) { top += pts(r, sat.get(i)); low += pts(r, sat.get(n - 1 - i)); }
    StringBuilder options = new StringBuilder();
    List<Object> bands = new ArrayList<Object>();
    if (r.q.objective()) {
      for (int i = 0; i < r.q.options.size(); i++) {
        String letter = String.valueOf("ABCDEFGH".charAt(i));
        int c = 0;
        for (Student s : sat) if (letter.equals(choice(r, s))) c++;
        options.append(i == 0 ? "" : ",").append(letter).append(':').append(c).append('(').append(fmt(rate(c, n))).append("%)");
      }
    } else {
      for (int b = 0; b < 5; b++)
        bands.add(obj("segmentation", b * 20 + "-" + (b + 1) * 20 + "%", "sumGrade", rateBand(r, grade, b), "sumClass", rateBand(r, cls, b),
            "totalGrade", sitting(p, grade), "totalClass", sitting(p, cls)));
    }
    return obj("questionsNumberParent", r.q.parent, "questionsNumber", r.label, "questionId", String.valueOf(r.q.id),
        "averageMark", r2(avg), "fullMark", r.q.full, "degreeOfDifficulty", r2(difficulty),
        "discriminativePower", n == 0 ? 0.0 : r2((top - low) / k / r.q.full),
        "rightKeyRate", r.q.objective() ? rate(right, n) : r2(difficulty), "standardDeviation", r2(sd(ms)),
        "rightKey", r.q.key, "optionInfo", options.toString(), "segmentation", bands,
        "questionInfo", obj("id", r.q.id, "stem", r.q.stem, "answer", r.q.answer, "answer_explain", r.q.explain,
            "questionName_subject", r.label, "knowledgeId", r.q.knowledgeId, "options", r.q.options));
  }

  private static int sitting(Paper p, List<Student> students) {
    int n = 0;
    for (Student s : students) if (p.results.containsKey(s.no)) n++;
    return n;
  }

  private static int rateBand(QRef r, List<Student> students, int band) {
    int n = 0;
    for (Student s : students) if (r.p.results.containsKey(s.no) && Math.min(4, (int) Math.floor(pts(r, s) / r.q.full * 5)) == band) n++;
    return n;
  }

  /** F1 (whole class) and, for one student, F3 (that student's row and the grade lists). */
  private Object smallQuestions(Req r, String studentNo) {
    Exam e = exam(r);
    int subjectId = r.i("subjectid", 0), classId = r.i("classid", 0);
    List<QRef> refs = refs(e, subjectId);
    if (refs.isEmpty()) return fail(1, "该考试没有此科目");
    List<Student> cls = scope(e, classId), grade = scope(e, 0);
    Map<Student, Double> scores = new HashMap<Student, Double>();
    for (Student s : grade) for (QRef q : refs) if (q.p.results.containsKey(s.no)) scores.merge(s, pts(q, s), Double::sum);
    List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    for (Student s : cls) {
      if (!scores.containsKey(s) || studentNo != null && !s.no.equals(studentNo)) continue;
      Map<String, Object> row = scoreRow(e, subjectId, s, scores);
      StringBuilder obj = new StringBuilder(), subj = new StringBuilder(), answers = new StringBuilder();
      for (QRef q : refs) {
        Double m = mark(q, s);
        StringBuilder to = q.q.objective() ? obj : subj;
        to.append(to.length() == 0 ? "" : "_").append(m == null ? "-1" : fmt(m));
        if (q.q.objective()) answers.append(answers.length() == 0 ? "" : "_").append(choice(q, s));
      }
      row.put("smallQuestionObject", obj.toString());
      row.put("smallQuestionSubject", subj.toString());
      row.put("smallQuestionAnawer", answers.toString());
      rows.add(row);
    }
    if (studentNo != null && rows.isEmpty()) return fail(1, "该学生没有本科成绩");
    List<Object> o = new ArrayList<Object>(), s = new ArrayList<Object>(), og = new ArrayList<Object>(), sg = new ArrayList<Object>();
    for (QRef q : refs) {
      if (studentNo == null) (q.q.objective() ? o : s).add(questionRow(q, cls, cls, grade));
      (q.q.objective() ? og : sg).add(questionRow(q, grade, cls, grade));
    }
    return ok(obj("scoreInfos", rows, "paperAnalysisInfosObject", o, "paperAnalysisInfosSubject", s,
        "paperAnalysisInfosObjectGrade", og, "paperAnalysisInfosSubjectGrade", sg));
  }

  private Object distribution(Req r) {
    Exam e = exam(r);
    String name = r.s("questionname");
    boolean objective = name.startsWith("k");
    if (objective) name = name.substring(1);
    QRef q = null;
    for (QRef x : refs(e, r.i("subjectid", 0))) if (x.label.equals(name) && x.q.objective() == objective) q = x;
    if (q == null) return fail(1, "题目不存在");
    List<Student> sat = new ArrayList<Student>();
    for (Student s : scope(e, r.i("classid", 0))) if (q.p.results.containsKey(s.no)) sat.add(s);
    Map<String, List<Object>> buckets = new LinkedHashMap<String, List<Object>>();
    if (objective) {
      for (int i = 0; i < q.q.options.size(); i++) buckets.put(String.valueOf("ABCDEFGH".charAt(i)), new ArrayList<Object>());
      buckets.put("未答", new ArrayList<Object>());
    } else {
      TreeSet<Double> distinct = new TreeSet<Double>(Collections.reverseOrder());
      for (Student s : sat) distinct.add(pts(q, s));
      for (double m : distinct) buckets.put(fmt(m) + "分", new ArrayList<Object>());
    }
    Map<Student, Double> marks = new LinkedHashMap<Student, Double>();
    for (Student s : scope(e, 0)) if (q.p.results.containsKey(s.no)) marks.put(s, pts(q, s));
    for (Student s : sat) {
      String key = objective ? ("-".equals(choice(q, s)) ? "未答" : choice(q, s)) : fmt(marks.get(s)) + "分";
      Map<String, Object> row = scoreRow(e, q.p.subjectId, s, marks);
      row.put("level", level(marks.get(s), q.q.full));
      row.put("smallQuestionAnawer", objective ? choice(q, s) : "");
      if (buckets.containsKey(key)) buckets.get(key).add(row);
    }
    List<Object> rows = new ArrayList<Object>();
    for (Map.Entry<String, List<Object>> b : buckets.entrySet())
      rows.add(obj("name", b.getKey(), "count", b.getValue().size(), "percentage", rate(b.getValue().size(), sat.size()), "scoreInfos", b.getValue()));
    return list(rows);
  }

  /** F4/F5: a student's lost objective/subjective questions, or for the class those under the error rate. */
  private Object errorQuestions(Req r, boolean objective) {
    Exam e = exam(r);
    String no = r.s("studentid");
    Student st = no.isEmpty() ? null : known(student(no), "学生不存在");
    List<Student> cls = scope(e, r.i("classid", 0)), grade = scope(e, 0);
    List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    for (QRef q : refs(e, r.i("subjectid", 0))) {
      if (q.q.objective() != objective) continue;
      Map<String, Object> row = questionRow(q, cls, cls, grade);
      double rate = (Double) row.get(objective ? "rightKeyRate" : "degreeOfDifficulty");
      if (st == null ? rate < d.config.errorRate : q.p.results.containsKey(st.no) && pts(q, st) < q.q.full) rows.add(row);
    }
    return ok(st == null ? sortBy(rows, objective ? "rightKeyRate" : "degreeOfDifficulty", false) : rows);
  }

  // ---------------------------------------------------------------- G: roster

  private Object studentsOfClass(Req r) {
    int classId = r.i("classid", 0);
    List<Object> rows = new ArrayList<Object>();
    for (Student s : d.students)
      if (classId == 0 || s.classId == classId)
        rows.add(obj("telephoneNumber", s.phone, "studentNumber", s.no, "studentName", s.name, "classId", s.classId,
            "gradeId", clazz(s.classId).gradeId, "countPraise", 0, "praisePercentage", 0.0, "count", 0, "mark", 0.0, "type", s.reg));
    return list(rows);
  }

  private Object resetStudentPassword(Req r) {
    Student s = known(student(r.s("username")), "学生不存在");
    s.password = d.config.resetPassword;
    return ok(null);
  }

  private Object teachersOfClass(Req r) {
    if (r.p.containsKey("schoolnumber") && !d.school.number.equals(r.s("schoolnumber"))) return fail(1, "学校编号错误");
    int classId = r.i("classid", 0);
    List<Object> rows = new ArrayList<Object>();
    for (Teacher t : d.teachers)
      for (Assign a : t.assignments)
        if (classId == 0 || a.classId == classId)
          rows.add(obj("teacherName", t.name, "tearcherNumber", t.phone, "subjectName",
              a.classId == 0 ? "年级主任" : a.subjectId == 0 ? "班主任" : subjectName(a.subjectId)));
    return ok(page(rows, r));
  }

  // ---------------------------------------------------------------- H: notices

  private List<Notice> sortedNotices() {
    List<Notice> all = new ArrayList<Notice>(d.notices);
    all.sort((a, b) -> b.date1.compareTo(a.date1));
    return all;
  }

  private Object sendNotice(Req r) {
    if (r.s("title").isEmpty() || r.s("content").isEmpty()) return fail(1, "标题和内容不能为空");
    Notice n = new Notice();
    for (Notice x : d.notices) n.iD = Math.max(n.iD, x.iD);
    n.iD++;
    n.teacherID = r.i("teacherid", 0);
    n.type = "1";
    n.title = r.s("title");
    n.content = r.s("content");
    n.date1 = now();
    n.date2 = "";
    d.notices.add(n);
    return ok(null);
  }

  // ---------------------------------------------------------------- I: legacy /Interface

  private Object mailBox(Req r) {
    int sid = r.i("studentid", 0);
    Student s = student(sid);
    List<Mail> mine = new ArrayList<Mail>();
    for (Mail m : d.mails)
      if (m.studentId == sid) {
        m.studentName = s == null ? "" : s.name;
        m.rstate = m.mailSub.isEmpty() ? "0" : "1";
        mine.add(m);
      }
    mine.sort((a, b) -> b.createtime.compareTo(a.createtime));
    return ok(page(mine, r));
  }

  private Mail mail(int id) {
    for (Mail m : d.mails) if (m.id == id) return m;
    return null;
  }

  private Object replyMail(Req r) {
    Mail m = known(mail(r.i("mailboxid", 0)), "信件不存在");
    if (r.s("content").isEmpty()) return fail(1, "回复内容不能为空");
    Reply re = new Reply();
    for (Mail x : d.mails) for (Reply y : x.mailSub) re.id = Math.max(re.id, y.id);
    re.id++;
    re.teacherId = r.i("teacherid", m.teacherId);
    re.studentId = r.i("studentid", m.studentId);
    re.mailboxId = m.id;
    re.content = r.s("content");
    re.createtime = now();
    re.remark = "0";
    m.mailSub.add(re);
    return ok(obj("id", re.id, "teacherId", re.teacherId, "studentId", re.studentId, "mailboxId", re.mailboxId, "content", re.content, "createtime", re.createtime));
  }

  private Object sendMail(Req r) {
    Student s = known(student(r.i("studentid", 0)), "学生不存在");
    if (r.s("title").isEmpty() || r.s("content").isEmpty()) return fail(1, "标题和内容不能为空");
    Teacher head = headTeacher(s.classId);
    Mail m = new Mail();
    for (Mail x : d.mails) m.id = Math.max(m.id, x.id);
    m.id++;
    m.teacherId = r.i("teacherid", 0) != 0 ? r.i("teacherid", 0) : head == null ? 0 : head.id;
    m.studentId = s.id;
    m.title = r.s("title");
    m.content = r.s("content");
    m.createtime = now();
    m.mailSub = new ArrayList<Reply>();
    d.mails.add(m);
    return ok(obj("id", m.id, "teacherId", m.teacherId, "studentId", m.studentId, "mailboxId", m.id, "content", m.content, "createtime", m.createtime));
  }

  private Object feedBack(Req r) {
    if (r.s("content").isEmpty()) return fail(1, "反馈内容不能为空");
    Feedback f = new Feedback();
    f.studentId = r.i("studentid", 0);
    f.content = r.s("content");
    f.createtime = now();
    d.feedback.add(f);
    return ok(null);
  }

  /** The student's exam results as score notices, newest first. */
  private Object studentScoreNotes(Req r) {
    Student s = known(student(r.i("studentid", 0)), "学生不存在");
    List<Exam> exams = new ArrayList<Exam>(d.exams);
    exams.sort((a, b) -> b.date.compareTo(a.date));
    List<Object> rows = new ArrayList<Object>();
    for (Exam e : exams) {
      if (e.type != 0) continue;
      StringBuilder text = new StringBuilder();
      for (Paper p : e.papers) {
        Double x = paperTotal(p, s);
        text.append(text.length() == 0 ? "" : "，").append(subjectName(p.subjectId)).append(' ').append(x == null ? "缺考" : fmt(x) + "分");
      }
      Map<Student, Double> grade = scores(e, 0, 0);
      if (grade.containsKey(s)) text.append("，总分 ").append(fmt(grade.get(s))).append("分（年级第 ").append(rank(grade.get(s), grade.values())).append(" 名）");
      rows.add(obj("id", e.id, "name", s.name, "teacherId", 0, "title", e.name + "成绩", "content", "<p>" + text + "</p>",
          "classes", String.valueOf(s.classId), "createtime", e.date, "receiveSMS", "", "receiveMSG", ""));
    }
    return ok(page(rows, r));
  }

  private Invite inviteOf(String code) {
    for (Invite i : d.invites) if (i.code.equals(code)) return i;
    return null;
  }

  private Object invite(Req r) {
    Invite inv = known(inviteOf(r.s("invitedcode")), "邀请码无效");
    if (inv.used) return fail(1, "邀请码已被使用");
    Student s = student(inv.studentNo);
    Teacher head = headTeacher(s.classId);
    return ok(obj("id", s.id, "name", s.name, "username", "", "password", "", "phonenumber2", s.phone, "classes", clazz(s.classId).name,
        "invitedcode", inv.code, "classesId", s.classId, "expTime", "", "createTime", "", "teacherId", head == null ? 0 : head.id,
        "paystate", s.reg, "studentName", s.name, "studentNumber", s.no));
  }

  private Object register(Req r) {
    Invite inv = known(inviteOf(r.s("invitedcode")), "邀请码无效");
    if (inv.used) return fail(1, "邀请码已被使用");
    if (r.s("username").isEmpty() || r.s("password").isEmpty() || r.s("name").isEmpty()) return fail(1, "请填写完整信息");
    if (parents.containsKey(r.s("username"))) return fail(1, "该手机号已注册");
    Student s = student(inv.studentNo);
    parents.put(r.s("username"), obj("password", r.s("password"), "name", r.s("name"), "phonenumber2", r.s("phonenumber2"), "studentNo", s.no));
    inv.used = true;
    if ("未注册".equals(s.reg)) s.reg = "已注册";
    return ok(null);
  }

  // ---------------------------------------------------------------- report page

  private String report(Req r) {
    Teacher t = teacher(r.s("user_name"));
    if (t == null || !t.password.equals(r.p.get("user_pwd"))) return html("登录失败", "<p>用户名或密码错误</p>");
    int gradeId = t.assignments.get(0).gradeId;
    List<Integer> classes = new ArrayList<Integer>();
    for (Assign a : t.assignments)
      for (Clazz c : classesOf(a.gradeId)) if ((a.classId == 0 || a.classId == c.id) && !classes.contains(c.id)) classes.add(c.id);
    Exam last = null;
    for (Exam e : d.exams) if (e.type == 0 && e.gradeId == gradeId && (last == null || e.date.compareTo(last.date) > 0)) last = e;
    int jump = r.i("jump", 0);
    StringBuilder rows = new StringBuilder();
    if (jump == 204) {
      for (Exam e : d.exams) if (e.gradeId == gradeId) rows.append(tr(e.name, e.date, e.type == 10 ? "随堂清" : "考试"));
      return html("考试列表", table(rows, "考试", "日期", "类型"));
    }
    if (last == null) return html("暂无数据", "<p>暂无考试</p>");
    String head = "<p>" + last.name + "（" + last.date + "）</p>";
    if (jump == 201) {
      for (int c : classes) {
        Map<String, Object> m = classRow(last, 0, c);
        if (m != null) rows.append(tr(clazz(c).name, m.get("studentCount"), m.get("averageScore"), m.get("maxScore"), m.get("passRate") + "%"));
      }
      return html("班级成绩概览", head + table(rows, "班级", "人数", "平均分", "最高分", "及格率"));
    }
    if (jump == 202) {
      for (int s : subjectsOf(last)) {
        Map<String, Object> m = metrics(scores(last, s, 0).values(), full(last, s), 0, s);
        rows.append(tr(subjectName(s), m.get("averageScore"), m.get("maxScore"), m.get("difficulty"), m.get("excellentRate") + "%", m.get("passRate") + "%"));
      }
      return html("学科成绩分析", head + table(rows, "学科", "平均分", "最高分", "难度", "优秀率", "及格率"));
    }
    if (jump == 203) {
      Map<Student, Double> grade = scores(last, 0, 0);
      List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
      for (Student s : grade.keySet()) if (classes.contains(s.classId)) list.add(scoreRow(last, 0, s, grade));
      sortBy(list, "score", true);
      for (Map<String, Object> m : list.subList(0, Math.min(d.config.top, list.size())))
        rows.append(tr(m.get("gradeRank"), m.get("studentName"), m.get("className"), m.get("score")));
      return html("学生成绩排名", head + table(rows, "年级名次", "姓名", "班级", "总分"));
    }
    return html("未知报表", "<p>没有编号为 " + jump + " 的报表</p>");
  }

  private static String tr(Object... cells) {
    StringBuilder b = new StringBuilder("<tr>");
    for (Object c : cells) b.append("<td>").append(c).append("</td>");
    return b.append("</tr>").toString();
  }

  private static String table(CharSequence rows, String... head) {
    StringBuilder b = new StringBuilder("<table border=\"1\"><tr>");
    for (String h : head) b.append("<th>").append(h).append("</th>");
    return b.append("</tr>").append(rows).append("</table>").toString();
  }

  private static String html(String title, String body) {
    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
  }
}
