/* Part of the RongCloud IM 2.x stand-in: the IM cloud's work done in the process. One static in-memory
 * store shared by every user of the process: each conversation's messages (a private one shared by its
 * two users, a group one by all its members), each user's state per conversation (read, cleared,
 * removed, pinned, muted), group members and blacklists. The company server's stand-in, which runs
 * outside the app's class loader, sets a group's members as RongCloud's server API would, through a
 * java.util.function.BiConsumer<String, List<String>> (group id, member ids) kept under the system
 * property "io.rong.cloud.groupSync". */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GroupNotificationMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Cloud {
    private Cloud() {
    }

    /** One sent message, kept once for all its viewers. */
    private static final class Entry {
        int id;
        ConversationType type;
        String sender, target, extra;
        long sentTime;
        boolean counted;
        MessageContent content, received;
        byte[] data;
    }

    /** One user's state in one conversation: message ids up to which it is read, cleared, removed. */
    private static final class State {
        int readUpTo, clearedUpTo, removedUpTo;
        boolean top;
        ConversationNotificationStatus status = ConversationNotificationStatus.NOTIFY;
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static String currentUserId;
    private static final List<Runnable> changeListeners = new ArrayList<>();

    private static final Map<String, List<Entry>> logs = new HashMap<>();
    private static final Map<String, Map<String, State>> states = new HashMap<>();
    private static final Map<String, Set<String>> members = new HashMap<>();
    private static final Map<String, Set<String>> blacklists = new HashMap<>();
    private static int lastId;
    private static long lastTime;

    static {
        System.getProperties().put("io.rong.cloud.groupSync", new java.util.function.BiConsumer<String, List<String>>() {
            @Override
            public void accept(String groupId, List<String> ids) {
                setGroupMembers(groupId, ids);
            }
        });
    }

    static synchronized void setGroupMembers(String groupId, List<String> ids) {
        Set<String> set = membersOf(groupId);
        set.clear();
        set.addAll(ids);
        changed();
    }

    private static String logKey(ConversationType type, String viewer, String target) {
        if (type == ConversationType.GROUP) return "group|" + target;
        return "private|" + (viewer.compareTo(target) < 0 ? viewer + "|" + target : target + "|" + viewer);
    }

    private static List<Entry> log(ConversationType type, String viewer, String target) {
        List<Entry> log = logs.get(logKey(type, viewer, target));
        return log == null ? Collections.<Entry>emptyList() : log;
    }

    private static int lastIdOf(List<Entry> log) {
        return log.isEmpty() ? 0 : log.get(log.size() - 1).id;
    }

    private static State state(String viewer, ConversationType type, String target) {
        Map<String, State> mine = states.get(viewer);
        if (mine == null) states.put(viewer, mine = new LinkedHashMap<>());
        State s = mine.get(type.getName() + "|" + target);
        if (s == null) mine.put(type.getName() + "|" + target, s = new State());
        return s;
    }

    private static State peek(String viewer, ConversationType type, String target) {
        Map<String, State> mine = states.get(viewer);
        State s = mine == null ? null : mine.get(type.getName() + "|" + target);
        return s == null ? new State() : s;
    }

    private static Set<String> membersOf(String groupId) {
        Set<String> set = members.get(groupId);
        if (set == null) members.put(groupId, set = new HashSet<>());
        return set;
    }

    /** Stores a message from sender; null when the private peer has blacklisted the sender. */
    static synchronized Message send(String sender, ConversationType type, String target, MessageContent content, String extra) {
        if (type == ConversationType.PRIVATE && blacklisted(target, sender)) return null;
        Entry e = new Entry();
        e.id = ++lastId;
        e.sentTime = lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        e.type = type;
        e.sender = sender;
        e.target = target;
        e.extra = extra;
        e.content = content;
        e.data = content.encode();
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        e.counted = tag == null || (tag.flag() & MessageTag.ISCOUNTED) != 0;
        String key = logKey(type, sender, target);
        if (!logs.containsKey(key)) logs.put(key, new ArrayList<Entry>());
        logs.get(key).add(e);
        state(sender, type, target);
        if (type == ConversationType.PRIVATE) {
            state(target, type, sender);
        } else {
            membersOf(target).add(sender);
            if (content instanceof GroupNotificationMessage) applyGroupNotice(target, (GroupNotificationMessage) content);
        }
        changed();
        return view(e, sender);
    }

    /** Group membership as the notices tell it: Create/Add bring targetUserIds in, Kicked takes them out, Quit the operator. */
    private static void applyGroupNotice(String group, GroupNotificationMessage n) {
        List<String> ids = new ArrayList<>();
        try {
            JSONArray a = n.getData() == null ? null : new JSONObject(n.getData()).optJSONArray("targetUserIds");
            for (int i = 0; a != null && i < a.length(); i++) ids.add(a.getString(i));
        } catch (JSONException ignored) {
            // data that is not a JSON object names nobody
        }
        if ("Add".equals(n.getOperation()) || "Create".equals(n.getOperation())) membersOf(group).addAll(ids);
        else if ("Kicked".equals(n.getOperation())) membersOf(group).removeAll(ids);
        else if ("Quit".equals(n.getOperation())) membersOf(group).remove(n.getOperatorUserId());
    }

    static synchronized void addGroupMember(String groupId, String userId) {
        if (groupId != null && userId != null) membersOf(groupId).add(userId);
    }

    private static Message view(Entry e, String viewer) {
        boolean mine = viewer.equals(e.sender);
        if (!mine && e.received == null) {
            try {   // the receivers' copy is decoded from the bytes, as if it came over the wire
                e.received = e.content.getClass().getConstructor(byte[].class).newInstance((Object) e.data);
            } catch (Exception ex) {
                e.received = e.content;
            }
        }
        String target = e.type == ConversationType.GROUP || mine ? e.target : e.sender;
        Message m = Message.obtain(target, e.type, mine ? e.content : e.received);
        m.setMessageId(e.id);
        m.setSenderUserId(e.sender);
        m.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        m.setSentTime(e.sentTime);
        m.setReceivedTime(e.sentTime);
        m.setExtra(e.extra);
        return m;
    }

    /** The viewer's messages of one conversation, oldest first. */
    static synchronized List<Message> messages(String viewer, ConversationType type, String target) {
        List<Message> out = new ArrayList<>();
        int cleared = peek(viewer, type, target).clearedUpTo;
        for (Entry e : log(type, viewer, target)) if (e.id > cleared) out.add(view(e, viewer));
        return out;
    }

    /** Messages whose searchable word holds the keyword, newest first; count <= 0 is no limit, beginTime 0 the newest. */
    static synchronized List<Message> search(String viewer, ConversationType type, String target, String keyword, int count, long beginTime) {
        List<Message> all = messages(viewer, type, target), out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && (count <= 0 || out.size() < count); i--) {
            Message m = all.get(i);
            String word = m.getContent().getSearchableWord();
            if (word != null && word.contains(keyword) && (beginTime <= 0 || m.getSentTime() < beginTime)) out.add(m);
        }
        return out;
    }

    private static int unread(String viewer, ConversationType type, String target, State s) {
        int n = 0;
        for (Entry e : log(type, viewer, target))
            if (e.counted && e.id > Math.max(s.readUpTo, s.clearedUpTo) && !viewer.equals(e.sender)) n++;
        return n;
    }

    /** The viewer's conversation, or null when it has none (no message since removal, not pinned). */
    static synchronized Conversation conversation(String viewer, ConversationType type, String target) {
        State s = peek(viewer, type, target);
        List<Entry> log = log(type, viewer, target);
        if (!s.top && lastIdOf(log) <= s.removedUpTo) return null;
        Message latest = null;
        if (lastIdOf(log) > s.clearedUpTo) latest = view(log.get(log.size() - 1), viewer);
        return new Conversation(type, target, s.top, s.status, unread(viewer, type, target, s), latest);
    }

    /** The viewer's conversations: pinned first, then the latest message first. */
    static synchronized List<Conversation> conversations(String viewer) {
        Set<String> keys = new HashSet<>();
        if (states.containsKey(viewer)) keys.addAll(states.get(viewer).keySet());
        for (Map.Entry<String, Set<String>> g : members.entrySet())
            if (g.getValue().contains(viewer)) keys.add(ConversationType.GROUP.getName() + "|" + g.getKey());
        List<Conversation> out = new ArrayList<>();
        for (String k : keys) {
            String target = k.substring(k.indexOf('|') + 1);
            ConversationType type = k.startsWith("group|") ? ConversationType.GROUP : ConversationType.PRIVATE;
            Conversation c = conversation(viewer, type, target);
            if (c != null) out.add(c);
        }
        Collections.sort(out, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        return out;
    }

    static synchronized int totalUnread(String viewer) {
        int n = 0;
        for (Conversation c : conversations(viewer)) n += c.getUnreadMessageCount();
        return n;
    }

    static synchronized int unread(String viewer, ConversationType type, String target) {
        return unread(viewer, type, target, peek(viewer, type, target));
    }

    static synchronized void markRead(String viewer, ConversationType type, String target) {
        state(viewer, type, target).readUpTo = lastIdOf(log(type, viewer, target));
        changed();
    }

    static synchronized void clear(String viewer, ConversationType type, String target) {
        State s = state(viewer, type, target);
        s.clearedUpTo = lastIdOf(log(type, viewer, target));
        changed();
    }

    static synchronized void remove(String viewer, ConversationType type, String target) {
        State s = state(viewer, type, target);
        s.removedUpTo = lastIdOf(log(type, viewer, target));
        s.top = false;
        changed();
    }

    static synchronized void setTop(String viewer, ConversationType type, String target, boolean top) {
        state(viewer, type, target).top = top;
        changed();
    }

    static synchronized ConversationNotificationStatus status(String viewer, ConversationType type, String target) {
        return peek(viewer, type, target).status;
    }

    static synchronized void setStatus(String viewer, ConversationType type, String target, ConversationNotificationStatus status) {
        state(viewer, type, target).status = status;
        changed();
    }

    static synchronized void blacklist(String owner, String userId, boolean add) {
        if (!blacklists.containsKey(owner)) blacklists.put(owner, new HashSet<String>());
        if (add) blacklists.get(owner).add(userId); else blacklists.get(owner).remove(userId);
    }

    static synchronized boolean blacklisted(String owner, String userId) {
        return blacklists.containsKey(owner) && blacklists.get(owner).contains(userId);
    }

    static synchronized void addChangeListener(Runnable r) {
        if (!changeListeners.contains(r)) changeListeners.add(r);
    }

    static synchronized void removeChangeListener(Runnable r) {
        changeListeners.remove(r);
    }

    private static void changed() {
        for (Runnable r : changeListeners) MAIN.post(r);
    }
}
