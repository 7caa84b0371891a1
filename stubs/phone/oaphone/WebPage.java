/*
 * Part of the phone's stand-in (see Phone): the web renderer behind android.webkit.WebView, whose
 * Robolectric shadow loads nothing. A page is fetched (http, or file:///android_asset/), parsed
 * into a small document (elements, attributes, text, listeners) and its scripts run in Rhino, as
 * do the app's loadUrl("javascript:…") and evaluateJavascript calls. The objects of
 * addJavascriptInterface are reachable by name (their @JavascriptInterface methods only); a script
 * that sets location.href asks the WebViewClient (shouldOverrideUrlLoading) and else loads the
 * address. The client hears onPageStarted/onPageFinished after each load, the chrome client the
 * page's title (onReceivedTitle) between them. It draws nothing: the phone reads the page's text,
 * taps its elements (click listeners, onclick) and types into its editable element (text goes in
 * at the end, as a caret there would put it, then "input" fires).
 * Editing commands (execCommand) insert HTML, or set the bold/italic/underline/colour/heading that
 * the next typed text takes.
 */
package oaphone;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@Implements(WebView.class)
public class WebPage extends ShadowWebView {

    @RealObject
    private WebView view;
    private final Map<String, Object> bridges = new LinkedHashMap<>();
    private Scriptable scope;
    private String address = "about:blank";

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // A javascript: address runs at once, before loadUrl returns, while Android's WebView runs
        // it later on its own thread; any other address is also fetched, parsed and scripted
        // before this call returns.
        if (url.startsWith("javascript:")) {
            run(url.substring("javascript:".length()));
        } else {
            open(url);
        }
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        // The script runs before evaluateJavascript returns and only the callback is posted to the
        // main looper, whereas Android's WebView evaluates the script asynchronously.
        Object result = run(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script);
        if (callback != null) {
            // The callback gets Rhino's string form wrapped in plain quotes and not escaped, so a
            // result of 3 arrives as "3" with the quotes and an object as its toString text;
            // Android hands over a JSON encoding, where 3 arrives as 3.
            String value = result == null || result instanceof org.mozilla.javascript.Undefined ? "null" : "\"" + Context.toString(result) + "\"";
            later(() -> callback.onReceiveValue(value));
        }
    }

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        bridges.put(name, object);
        // The object is put into an already loaded page at once, while Android's WebView makes
        // injected objects visible only from the next page load.
        if (scope != null) {
            expose(name, object);
        }
    }

    /** The page's text as a person reads it (pictures as [图片:file name]); null before any page. */
    public static String textOf(WebView web) {
        WebPage page = Shadow.extract(web);
        return page.scope == null ? null : Context.toString(page.call("__text"));
    }

    /** Clicks the page's element with this text (a picture: 图片:file name); false when there is none. */
    public static boolean click(WebView web, String label) {
        WebPage page = Shadow.extract(web);
        return page.scope != null && Context.toBoolean(page.call("__click", label));
    }

    /** Types into the page's editable element; false when it has none. */
    public static boolean type(WebView web, String text) {
        WebPage page = Shadow.extract(web);
        return page.scope != null && Context.toBoolean(page.call("__type", text));
    }

    private void open(String url) {
        address = url;
        String html;
        try {
            html = fetch(url);
        } catch (IOException e) {
            // A page that cannot be fetched becomes this inline message page, and no
            // onReceivedError reaches the client as it would on Android.
            html = "<html><body>网页无法打开：" + e.getMessage() + "</body></html>";
        }
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "__page", Context.javaToJS(this, scope));
            // The document model set up here only approximates a browser: elements such as p or li
            // are never closed implicitly, scripts run only after the whole page is parsed,
            // listeners added to document or window never fire, stopPropagation and preventDefault
            // do nothing, and getBoundingClientRect gives a fixed 360 width and 24 per text line.
            cx.evaluateString(scope, DOM, "dom.js", 1, null);
            for (Map.Entry<String, Object> bridge : bridges.entrySet()) {
                expose(bridge.getKey(), bridge.getValue());
            }
            Scriptable scripts = (Scriptable) call("__load", html);
            for (int i = 0; i < ((Number) ScriptableObject.getProperty(scripts, "length")).intValue(); i++) {
                Scriptable script = (Scriptable) ScriptableObject.getProperty(scripts, i);
                String src = Context.toString(ScriptableObject.getProperty(script, "src"));
                try {
                    run(src.isEmpty() ? Context.toString(ScriptableObject.getProperty(script, "text")) : fetch(resolve(src)));
                } catch (IOException e) {
                    System.out.println("(page " + url + ": script " + src + " not loaded)");
                }
            }
        } finally {
            Context.exit();
        }
        String title = Context.toString(run("document.title"));
        // All three client calls are posted together after parsing and every script have finished,
        // so onPageStarted comes after the page's scripts ran and always with a null favicon,
        // unlike Android, where it comes as loading begins.
        later(() -> {
            WebViewClient client = getWebViewClient();
            if (client != null) {
                client.onPageStarted(view, url, null);
            }
            if (getWebChromeClient() != null && !title.isEmpty()) {
                getWebChromeClient().onReceivedTitle(view, title);
            }
            if (client != null) {
                client.onPageFinished(view, url);
            }
        });
    }

    private String fetch(String url) throws IOException {
        String assets = "file:///android_asset/";
        InputStream in;
        if (url.startsWith(assets)) {
            in = view.getContext().getAssets().open(url.substring(assets.length()));
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            String host = Uri.parse(url).getHost();
            if (!"127.0.0.1".equals(host) && !"localhost".equals(host)) {
                throw new IOException("这台手机只连得上本机的服务 (" + host + ")");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        } else {
            return "";
        }
        try (InputStream stream = in) {
            return stream == null ? "" : new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private Object run(String script) {
        if (scope == null) {
            open("about:blank");
        }
        Context cx = enter();
        try {
            return cx.evaluateString(scope, script, address, 1, null);
        } catch (RhinoException e) {
            System.out.println("(page script error: " + e.details() + ")");
            return null;
        } finally {
            Context.exit();
        }
    }

    private Object call(String function, Object... args) {
        Context cx = enter();
        try {
            return ((Function) scope.get(function, scope)).call(cx, scope, scope, args);
        } finally {
            Context.exit();
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    /** The object's @JavascriptInterface methods, callable from the page as name.method(…). */
    private void expose(String name, Object object) {
        NativeObject bridge = new NativeObject();
        for (Method method : object.getClass().getMethods()) {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            method.setAccessible(true);
            bridge.put(method.getName(), bridge, new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        Object arg = i < args.length ? args[i] : null;
                        values[i] = types[i] == String.class ? (arg == null ? null : Context.toString(arg))
                                : types[i] == float.class ? (float) Context.toNumber(arg)
                                : types[i] == int.class ? (int) Context.toNumber(arg)
                                : types[i] == double.class ? Context.toNumber(arg)
                                : types[i] == boolean.class ? Context.toBoolean(arg) : arg;
                    }
                    // The Java method runs on the calling script's thread, while Android calls
                    // interface methods on a private background thread of the WebView.
                    try {
                        return Context.javaToJS(method.invoke(object, values), scope);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        ScriptableObject.putProperty(scope, name, bridge);
    }

    // ---- called by the page's scripts (dom.js) ----

    /** The address relative to the page's. */
    public String resolve(String url) {
        try {
            return address.startsWith("http") || address.startsWith("file:")
                    ? URI.create(address).resolve(url.trim()).toString().replaceFirst("^file:/(?!/)", "file:///") : url;
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /** location.href = url: the client may take it (shouldOverrideUrlLoading), else the page loads it. */
    public void navigate(String url) {
        later(() -> {
            WebViewClient client = getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(view, request(url))) {
                view.loadUrl(url);
            }
        });
    }

    public void log(String text) {
        System.out.println("(page: " + text + ")");
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * This request always reports a main-frame GET with a gesture, no redirect and no headers,
     * whatever set off the navigation, while Android fills these in from the actual load.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** The document: elements and text nodes, HTML in and out, events, editing. */
    private static final String DOM = """
            var window = this, self = this;
            var VOID = {area:1, base:1, br:1, col:1, embed:1, hr:1, img:1, input:1, link:1, meta:1, source:1, track:1, wbr:1};
            var BLOCK = {address:1, blockquote:1, div:1, h1:1, h2:1, h3:1, h4:1, h5:1, h6:1, li:1, ol:1, p:1, pre:1, table:1, tr:1, ul:1};
            function Text(text) { this.nodeType = 3; this.data = text; this.parentNode = null; }
            function Element(tag, attrs) {
              this.nodeType = 1; this.localName = tag; this.tagName = tag.toUpperCase(); this.attrs = attrs || {};
              this.childNodes = []; this.parentNode = null; this.style = {}; this.listeners = {};
            }
            function escapeText(t) { return String(t).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;'); }
            function decode(t) {
              return t.replace(/&(#x?[0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);/g, function (all, e) {
                var named = {amp: '&', lt: '<', gt: '>', quot: '"', apos: "'", nbsp: '\\u00a0'};
                if (named[e]) return named[e];
                return String.fromCharCode(e.charAt(1) == 'x' ? parseInt(e.substring(2), 16) : parseInt(e.substring(1), 10));
              });
            }
            var E = Element.prototype;
            E.getAttribute = function (n) { n = n.toLowerCase(); return n in this.attrs ? this.attrs[n] : null; };
            E.setAttribute = function (n, v) { this.attrs[n.toLowerCase()] = String(v); };
            E.removeAttribute = function (n) { delete this.attrs[n.toLowerCase()]; };
            E.hasAttribute = function (n) { return n.toLowerCase() in this.attrs; };
            E.appendChild = function (node) {
              if (node.parentNode) node.parentNode.removeChild(node);
              node.parentNode = this; this.childNodes.push(node); return node;
            };
            E.removeChild = function (node) { var i = this.childNodes.indexOf(node); if (i >= 0) this.childNodes.splice(i, 1); node.parentNode = null; return node; };
            E.getElementsByTagName = function (tag) {
              var out = [], want = tag.toLowerCase();
              (function walk(el) { el.childNodes.forEach(function (c) { if (c.nodeType == 1) { if (want == '*' || c.localName == want) out.push(c); walk(c); } }); })(this);
              return out;
            };
            E.addEventListener = function (type, fn) { (this.listeners[type] = this.listeners[type] || []).push(fn); };
            E.removeEventListener = function (type, fn) { var l = this.listeners[type] || []; if (l.indexOf(fn) >= 0) l.splice(l.indexOf(fn), 1); };
            E.dispatchEvent = function (event) {
              event.target = event.target || this;
              for (var el = this; el; el = el.parentNode) {
                event.currentTarget = el;
                (el.listeners[event.type] || []).slice().forEach(function (fn) { fn.call(el, event); });
                if (typeof el['on' + event.type] == 'function') el['on' + event.type].call(el, event);
              }
              return true;
            };
            E.click = function () { this.dispatchEvent({type: 'click', which: 1, preventDefault: function () {}, stopPropagation: function () {}}); };
            E.focus = function () { document.activeElement = this; };
            E.blur = function () { if (document.activeElement == this) document.activeElement = document.body; };
            E.getBoundingClientRect = function () { var h = 24 * Math.max(1, this.innerText.split('\\n').length); return {top: 0, left: 0, width: 360, height: h, right: 360, bottom: h}; };
            function prop(name, get, set) { Object.defineProperty(E, name, {get: get, set: set, configurable: true}); }
            prop('id', function () { return this.attrs.id || ''; }, function (v) { this.attrs.id = String(v); });
            prop('className', function () { return this.attrs['class'] || ''; }, function (v) { this.attrs['class'] = String(v); });
            prop('src', function () { return this.attrs.src ? String(__page.resolve(this.attrs.src)) : ''; }, function (v) { this.attrs.src = String(v); });
            prop('href', function () { return this.attrs.href ? String(__page.resolve(this.attrs.href)) : ''; }, function (v) { this.attrs.href = String(v); });
            prop('alt', function () { return this.attrs.alt || ''; }, function (v) { this.attrs.alt = String(v); });
            prop('contentEditable', function () { return this.attrs.contenteditable || 'inherit'; }, function (v) { this.attrs.contenteditable = String(v); });
            prop('firstChild', function () { return this.childNodes[0] || null; });
            prop('children', function () { return this.childNodes.filter(function (c) { return c.nodeType == 1; }); });
            prop('innerHTML', function () { return serialize(this.childNodes); }, function (html) {
              var el = this; this.childNodes.slice().forEach(function (c) { el.removeChild(c); }); parse(String(html), this);
            });
            prop('outerHTML', function () { return serialize([this]); });
            prop('textContent', function () { return text(this, false); }, function (t) { this.innerHTML = escapeText(t); });
            prop('innerText', function () { return text(this, true); }, function (t) { this.innerHTML = escapeText(t); });
            function text(node, lines) {
              if (node.nodeType == 3) return node.data;
              if (node.localName == 'script' || node.localName == 'style' || node.localName == 'head') return '';
              if (node.localName == 'br') return lines ? '\\n' : '';
              var t = node.childNodes.map(function (c) { return text(c, lines); }).join('');
              return lines && BLOCK[node.localName] ? '\\n' + t + '\\n' : t;
            }
            function serialize(nodes) {
              return nodes.map(function (n) {
                if (n.nodeType == 3) return escapeText(n.data);
                var open = '<' + n.localName + Object.keys(n.attrs).map(function (k) {
                  return ' ' + k + '="' + String(n.attrs[k]).replace(/&/g, '&amp;').replace(/"/g, '&quot;') + '"';
                }).join('') + '>';
                return VOID[n.localName] ? open : open + serialize(n.childNodes) + '</' + n.localName + '>';
              }).join('');
            }
            function parse(html, parent) {
              var re = /<!--[\\s\\S]*?-->|<!doctype[^>]*>|<(\\/?)([a-zA-Z][a-zA-Z0-9]*)((?:\\s+[^\\s=>\\/]+(?:\\s*=\\s*(?:"[^"]*"|'[^']*'|[^\\s>]+))?)*)\\s*(\\/?)>|[^<]+|</gi;
              var stack = [parent], m;
              while ((m = re.exec(html))) {
                var top = stack[stack.length - 1];
                if (m[2] === undefined || m[2] === '') {
                  if (m[0].charAt(0) != '<' || m[0] == '<') top.appendChild(new Text(decode(m[0])));
                  continue;
                }
                var tag = m[2].toLowerCase();
                if (m[1]) {
                  for (var i = stack.length - 1; i > 0; i--) if (stack[i].localName == tag) { stack.length = i; break; }
                  continue;
                }
                var attrs = {}, a, are = /([^\\s=]+)(?:\\s*=\\s*("([^"]*)"|'([^']*)'|([^\\s>]+)))?/g;
                while ((a = are.exec(m[3]))) attrs[a[1].toLowerCase()] = decode(a[3] !== undefined ? a[3] : a[4] !== undefined ? a[4] : a[5] !== undefined ? a[5] : '');
                var el = top.appendChild(new Element(tag, attrs));
                if (tag == 'script' || tag == 'style') {
                  var end = html.toLowerCase().indexOf('</' + tag, re.lastIndex);
                  if (end < 0) end = html.length;
                  el.appendChild(new Text(html.substring(re.lastIndex, end)));
                  re.lastIndex = html.indexOf('>', end) < 0 ? html.length : html.indexOf('>', end) + 1;
                } else if (!m[4] && !VOID[tag]) {
                  stack.push(el);
                }
              }
            }
            var selection = {rangeCount: 0, removeAllRanges: function () {}, addRange: function () {}, toString: function () { return ''; },
              getRangeAt: function () { return document.createRange(); }};
            var editing = {};
            var document = {
              nodeType: 9, title: '', listeners: {}, activeElement: null,
              getElementById: function (id) { return this.documentElement.getElementsByTagName('*').filter(function (e) { return e.id == id; })[0] || null; },
              getElementsByTagName: function (tag) { return tag.toLowerCase() == 'html' ? [this.documentElement] : this.documentElement.getElementsByTagName(tag); },
              createElement: function (tag) { return new Element(String(tag).toLowerCase(), {}); },
              createTextNode: function (t) { return new Text(String(t)); },
              createRange: function () { return {setStart: function () {}, setEnd: function () {}, selectNodeContents: function () {}, collapse: function () {},
                cloneRange: function () { return this; }, surroundContents: function () {}}; },
              getSelection: function () { return selection; },
              addEventListener: function (type, fn) { (this.listeners[type] = this.listeners[type] || []).push(fn); },
              removeEventListener: function () {},
              queryCommandState: function (cmd) { return !!editing[cmd]; },
              queryCommandValue: function (cmd) { return cmd == 'formatBlock' ? (editing.formatBlock || '') : ''; },
              execCommand: function (cmd, ui, value) {
                var target = editable();
                if (cmd == 'insertHTML' && target) { parse(String(value), target); target.dispatchEvent({type: 'input'}); }
                else if (/^(bold|italic|underline|strikeThrough|subscript|superscript)$/.test(cmd)) editing[cmd] = !editing[cmd];
                else if (cmd == 'foreColor' || cmd == 'formatBlock') editing[cmd] = String(value).replace(/[<>]/g, '');
                return true;
              }
            };
            window.getSelection = function () { return selection; };
            window.addEventListener = function () {};
            window.console = {log: function (t) { __page.log(String(t)); }};
            window.location = {};
            Object.defineProperty(window.location, 'href', {get: function () { return String(__page.resolve('')); }, set: function (url) { __page.navigate(String(url)); }});
            function editable() {
              var a = document.activeElement;
              for (var el = a; el && el.attrs; el = el.parentNode) if (el.attrs.contenteditable == 'true') return el;
              return document.documentElement.getElementsByTagName('*').filter(function (e) { return e.attrs.contenteditable == 'true'; })[0] || null;
            }
            function __load(html) {
              var root = new Element('#root', {});
              parse(html, root);
              var htmlEl = root.getElementsByTagName('html')[0];
              if (!htmlEl) { htmlEl = new Element('html', {}); root.childNodes.slice().forEach(function (c) { htmlEl.appendChild(c); }); }
              var body = htmlEl.getElementsByTagName('body')[0];
              if (!body) { body = new Element('body', {}); htmlEl.childNodes.slice().forEach(function (c) { if (c.localName != 'head') body.appendChild(c); }); htmlEl.appendChild(body); }
              document.documentElement = htmlEl; document.body = body; document.activeElement = body;
              var title = htmlEl.getElementsByTagName('title')[0];
              document.title = title ? title.textContent : '';
              return htmlEl.getElementsByTagName('script').map(function (s) { return {src: s.attrs.src || '', text: s.textContent}; });
            }
            function label(el) {
              if (el.localName == 'img') return '图片:' + (el.attrs.alt || el.src.replace(/[?#].*$/, '').replace(/.*\\//, ''));
              return el.innerText.replace(/\\s+/g, ' ').trim();
            }
            function __text(node) {
              node = node || document.body;
              if (node.nodeType == 3) return node.data;
              if (node.localName == 'img') return ' [' + label(node) + '] ';
              if (node.localName == 'script' || node.localName == 'style') return '';
              if (node.attrs.contenteditable == 'true' && node.attrs.placeholder && !node.childNodes.length) return '(' + node.attrs.placeholder + ')';
              var t = node.childNodes.map(function (c) { return __text(c); }).join('');
              return (BLOCK[node.localName] || node.localName == 'br' ? ' / ' : '') + t;
            }
            function __click(name) {
              var all = document.body.getElementsByTagName('*');
              var hit = all.filter(function (e) { return (e.localName == 'img' || e.localName == 'a' || e.onclick || (e.listeners.click || []).length) && label(e) == name; })[0];
              if (!hit) return false;
              hit.focus(); hit.click();
              if (hit.localName == 'a' && hit.attrs.href) __page.navigate(hit.href);
              return true;
            }
            function __type(t) {
              var target = editable();
              if (!target) return false;
              var node = new Text(String(t));
              [['bold', 'b'], ['italic', 'i'], ['underline', 'u'], ['strikeThrough', 'strike'], ['subscript', 'sub'], ['superscript', 'sup']].forEach(function (s) {
                if (editing[s[0]]) { var w = new Element(s[1], {}); w.appendChild(node); node = w; }
              });
              if (editing.foreColor) { var c = new Element('span', {style: 'color: ' + editing.foreColor + ';'}); c.appendChild(node); node = c; }
              if (editing.formatBlock) { var b = new Element(editing.formatBlock, {}); b.appendChild(node); node = b; }
              target.appendChild(node);
              target.focus();
              target.dispatchEvent({type: 'input'});
              return true;
            }
            """;
}
