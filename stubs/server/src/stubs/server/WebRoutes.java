// Part of the stand-in for the app's server (see MuseServer): the web pages that WebViewActivity and WebViewFragment
// open, at the paths the app's fixed URLs name, each calling the app's JS object "androidinfo" as a real
// page does; and cancel_account.
package stubs.server;

import java.nio.charset.StandardCharsets;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;
import stubs.server.Store.User;

import static stubs.server.Http.result;

final class WebRoutes {
    private final MuseServer server;

    /** Reads the token through the bridge and shows the caller's name and points from personal_center. */
    private static final String USER = "<p id=\"user\">未登录</p><script>function refreshData(){var a=window.androidinfo;"
            + "if(!a)return;fetch('" + MuseServer.PREFIX + "personal_center',{headers:{Authorization:'Bearer '+a.getAndroidToken(false)}})"
            + ".then(function(r){return r.json()}).then(function(j){document.getElementById('user').textContent="
            + "j.code==200?j.data.name+' 积分:'+j.data.new_points:'未登录'})}window.onload=refreshData;</script>";

    WebRoutes(MuseServer server) { this.server = server; }

    void register(Http.Router router) {
        router.add("GET", "", r -> page("好多曲谱", USER + "<p><a href=\"app/newcomer\">新人福利</a> <a href=\"app/daily\">每日任务</a></p>"
                + "<a href=\"muse://home\">去练琴</a>"));
        router.add("GET", "app/newcomer", r -> page("新人福利", USER + button("androidinfo.newTask(0)", "登录领积分")
                + button("androidinfo.newTask(1)", "搜索一首曲谱") + button("androidinfo.newTask(2)", "练习第一首曲谱")
                + button("androidinfo.newTask(3)", "练习第二首曲谱") + button("androidinfo.newTask(4)", "练习第三首曲谱")
                + "<a href=\"muse://back\">返回</a>"));
        router.add("GET", "app/daily", r -> page("每日任务", USER + button("androidinfo.normalTask(2)", "分享学习成果")
                + button("androidinfo.normalTask(4)", "邀请好友") + "<a href=\"muse://home\">去练琴</a> <a href=\"muse://back\">返回</a>"));
        router.add("GET", "app/banner", r -> page("活动", USER + button("androidinfo.newTask(1)", "找曲谱")
                + button("androidinfo.normalTask(4)", "邀请好友得会员") + "<a href=\"muse://pay\">开通会员</a>"));
        router.add("GET", "app/app-msg/{page}", this::message);
        router.add("GET", "app/guide", r -> page("使用指南", "<ol><li>首页选择乐器，搜索或浏览曲谱。</li><li>打开曲谱可自动翻页、播放和使用节拍器。</li>"
                + "<li>在“我的”中查看练习记录、会员和设置。</li></ol>" + button("androidinfo.newTask(1)", "去搜索曲谱")));
        router.add("GET", "user-agreement.html", r -> page("用户协议", "<p>使用好多曲谱即表示您同意遵守本协议及相关法律法规。</p>"));
        router.add("GET", "privacy-protocol.html", r -> page("隐私政策", "<p>我们仅收集提供服务所必需的信息，并依法保护您的个人信息。</p>"));
        router.add("DELETE", "cancel_account", this::unRegisterAccount);
    }

    /** The deep link's message page, e.g. app-msg/notice?msgid=7. */
    private Reply message(Req r) {
        return page("消息", USER + "<p>" + esc(r.params.get("page")) + " #" + esc(r.str("msgid")) + "</p>"
                + button("androidinfo.normalTask(1)", "我知道了"));
    }

    /** Removes the caller's account and sessions; the app counts only code 200 with this message as done. */
    private Reply unRegisterAccount(Req r) {
        User u = r.user();
        server.store.state.users.remove(u);
        server.store.state.tokens.values().removeIf(t -> t.userId == u.id);
        return result(200, null, "注销成功", 1);
    }

    private static String button(String call, String text) {
        return "<p><button onclick=\"window." + call + "\">" + text + "</button></p>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
        return new Reply(200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
