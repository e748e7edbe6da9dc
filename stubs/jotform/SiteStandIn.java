// Stand-in for the online form-builder site, which these machines can't reach. It serves each form's
// builder, email settings and publish pages, kept in memory; the pages' clicks change the form and
// save it back here. Start: java stubs/jotform/SiteStandIn.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Forms live only in this process's memory and vanish when it stops, unlike the real builder,
 * which keeps saved forms in the account.
 */
public class SiteStandIn {
    // page path -> the form's fields (one label a line) or emails (option, tab, title a line)
    static final Map<String, String> saved = new ConcurrentHashMap<>();
    static final Pattern PAGE = Pattern.compile("/build/(\\w+)(/settings/emails|/publish)?");

    static final String SCRIPT = """
        <div id=app></div><script>
        function esc(s) { return s.replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/"/g, '&quot;'); }
        function save(text) { fetch(location.pathname, {method: 'POST', body: text}); }
        """;

    static final String BUILDER = """
        var fields = state ? state.split('\\n') : [], sel = -1, panel = true, props = false;
        function store() { save(fields.join('\\n')); render(); }
        function add() { fields.push('Email'); sel = fields.length - 1; panel = false; store(); }
        function closeProps() { fields[sel] = document.getElementById('text').value; props = false; store(); }
        function render() {
          var h = '<span class=panelToggle-icon onclick="panel = !panel; render()">Add Form Element</span>';
          if (panel) h += '<div><div class=field-item data-fieldname=Email onclick="add()">Email</div></div>';
          h += '<ol>';
          fields.forEach(function (f, i) {
            h += '<li>' + esc(f) + (i == sel ? ' <button class="btn sc-Properties" onclick="props = true; render()">Properties</button>' : '') + '</li>';
          });
          h += '</ol>';
          if (props) h += '<div>Properties <input id=text name=text value="' + esc(fields[sel]) + '"> <button aria-label="Close Button" onclick="closeProps()">X</button></div>';
          if (!document.cookie.includes('banner=closed'))
            h += '<p>This site uses cookies. <button aria-label="Close Cookie Banner" onclick="document.cookie = \\'banner=closed; path=/\\'; render()">X</button></p>';
          app.innerHTML = h;
        }
        render();
        </script>
        """;

    static final String EMAILS = """
        var mails = state.split('\\n').map(function (l) { return l.split('\\t'); }), editing = -1, tab = 'email', picked;
        var options = labels ? labels.split('\\n') : [];
        function store() { save(mails.map(function (m) { return m.join('\\t'); }).join('\\n')); render(); }
        function render() {
          var h = '';
          if (editing < 0) mails.forEach(function (m, i) {
            h += '<div><h5 class="mail-title">' + esc(m[1]) + '</h5> Email option: <span class=option>' + esc(m[0]) + '</span>'
              + ' <button aria-label=Clone onclick="mails.unshift([mails[' + i + '][0], \\'Clone of \\' + mails[' + i + '][1]]); store()">Clone</button>'
              + ' <button aria-label=Edit onclick="editing = ' + i + '; picked = mails[editing][0]; tab = \\'email\\'; render()">Edit</button></div>';
          });
          else {
            h += '<h4>' + esc(mails[editing][1]) + '</h4><button data-tabid=email onclick="tab = \\'email\\'; render()">EMAIL</button>'
              + '<button data-tabid=advance onclick="tab = \\'advance\\'; render()">ADVANCED</button>';
            if (tab == 'advance') {
              // the dropdown lists the form's fields; only a click on one picks it
              h += '<div><button class=jfEmailWizard-dropdown-button onclick="this.nextSibling.hidden = !this.nextSibling.hidden">'
                + (esc(picked) || 'Email option') + '</button><ul hidden>';
              options.forEach(function (f, i) {
                h += '<li data-value=email' + (i + 1) + ' onclick="picked = this.dataset.value; render()">' + esc(f) + '</li>';
              });
              h += '</ul> <button class=magnet-button onclick="mails[editing][0] = picked; editing = -1; store()">Save</button></div>';
            }
          }
          app.innerHTML = h;
        }
        render();
        </script>
        """;

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/build/", SiteStandIn::handle);
        server.start();
        System.out.println("Stand-in site at http://localhost:" + args[0] + "/build/FORM_ID");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher page = PAGE.matcher(path);
        String html = "";
        int status = 200;
        if (!page.matches()) {
            status = 404;
        } else if (exchange.getRequestMethod().equals("POST")) {
            // Any POST to a matching page overwrites its saved text without a login, whereas the
            // real site only saves edits for a signed-in account.
            saved.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } else if ("/publish".equals(page.group(2))) {
            html = "Your form's link: <input readonly size=40 value=\"https://form.jotform.com/" + page.group(1) + "\">";
        } else {
            boolean emails = page.group(2) != null;
            String state = saved.getOrDefault(path, emails ? "\tAutoresponder 1" : "");
            String labels = saved.getOrDefault("/build/" + page.group(1), "");
            html = SCRIPT + "var state = " + quote(state) + ", labels = " + quote(labels) + ";\n" + (emails ? EMAILS : BUILDER);
        }
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\t", "\\t").replace("<", "\\u003c") + "\"";
    }
}
