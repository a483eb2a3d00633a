// Stand-in for the marking service's database: the model read from marking.json (see MarkingServer).
package marking;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

class MarkingData {
    List<String> sites;
    List<Sign> signs;
    List<Teacher> teachers;
    List<Project> projects;
    List<Mark> marks = new ArrayList<Mark>();

    static class Sign {
        String signid;
        String signname;
    }

    static class Teacher {
        String username;
        String password;
        String name;
        String power;
    }

    static class Project {
        int projectid;
        String projectname;
        String projectgrade;
        String projecttype;
        String examdate;
        List<String> managers;
        List<Subject> subjects;
    }

    static class Subject {
        int subjectid;
        String subjectname;
        String status;
        String leader;
        List<String> arbitrators;
        List<Sheet> sheets;
        List<Question> questions;
        transient Project project;
    }

    /** secretid is the sheet's number; each answer on it has its own secret id, see secretid(Question, int). */
    static class Sheet {
        int secretid;
        String examid;
    }

    static class Question {
        int queid;
        String quename;
        float fullmark;
        String scorepoints;
        int marks;
        float tolerance;
        int pingjunfenpei;
        List<String> markers;
        List<SmallQue> smallqueinfo;
        transient Subject subject;
    }

    static class SmallQue {
        int smallqueid;
        String smallquename;
        float samllfullmark;
        String smallscorepoints;
    }

    /** One teacher's mark on one question of one sheet; arbitration marks are the arbitrator's final score. */
    static class Mark {
        int queid;
        int secretid;
        String teacher;
        String score;
        String smallscore;
        String signid;
        boolean problem;
        boolean arbitration;
        int flag_send;
        String time;
    }

    Subject subject(String id) {
        for (Project p : projects) {
            for (Subject s : p.subjects) {
                if (String.valueOf(s.subjectid).equals(id)) {
                    return s;
                }
            }
        }
        return null;
    }

    Question question(int queid) {
        for (Project p : projects) {
            for (Subject s : p.subjects) {
                for (Question q : s.questions) {
                    if (q.queid == queid) {
                        return q;
                    }
                }
            }
        }
        return null;
    }

    static Sheet sheet(Subject s, int secretid) {
        for (Sheet sh : s.sheets) {
            if (sh.secretid == secretid) {
                return sh;
            }
        }
        return null;
    }

    /** The secret id of a sheet's answer to q: the sheet's number on the subject's last question, 1000 more per question after q. */
    static int secretid(Question q, int sheet) {
        return sheet + 1000 * (q.subject.questions.size() - 1 - q.subject.questions.indexOf(q));
    }

    /** The sheet whose answer to q has this secret id. */
    static Sheet sheet(Question q, int secretid) {
        for (Sheet sh : q.subject.sheets) {
            if (secretid(q, sh.secretid) == secretid) {
                return sh;
            }
        }
        return null;
    }

    static MarkingData load() throws IOException {
        InputStream in = MarkingData.class.getResourceAsStream("/marking/marking.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/marking/marking.json"));
        }
        try {
            MarkingData data = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), MarkingData.class);
            for (Project p : data.projects) {
                for (Subject s : p.subjects) {
                    s.project = p;
                    for (Question q : s.questions) {
                        q.subject = s;
                    }
                }
            }
            return data;
        } finally {
            in.close();
        }
    }
}
