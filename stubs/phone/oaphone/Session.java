/*
 * Part of the phone's stand-in (see Phone): the typed commands of the start command. No test:
 * it reads commands from standard input and prints the screen after each.
 */
package oaphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Session {

    static final String HELP = "commands: show | type <id> <text> | tap <id or text> | hold <id or text> | back"
            + " (id#2 or text#2: the second such view)"
            + " | submit <id> (the keyboard's search/send key) | pull <id or text> down|up"
            + " | wait [ms] | shot <file.png> | restart (close the app, start it again) | quit";

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in: " + System.getProperty("oa.host") + "/v1x");
        System.out.println(HELP);
        Phone phone = new Phone().start();
        System.out.print(phone.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !phone.isClosed() && (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] words = line.split("\\s+", 3);
            String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
            System.out.println("> " + line);
            try {
                switch (words[0]) {
                    case "quit":
                        return;
                    case "show":
                        break;
                    case "type":
                        phone.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "tap":
                        phone.tap(rest);
                        break;
                    case "submit":
                        phone.submit(rest);
                        break;
                    case "pull":
                        phone.pull(rest.replaceAll("\\s+(down|up)$", ""), !rest.endsWith(" up"));
                        break;
                    case "hold":
                        phone.hold(rest);
                        break;
                    case "restart":
                        phone.restart();
                        break;
                    case "back":
                        phone.back();
                        break;
                    case "wait":
                        long millis = rest.isEmpty() ? 1000 : Long.parseLong(rest);
                        Phone.sleep(millis); // real time too: downloads go on meanwhile
                        phone.waitFor(millis);
                        break;
                    case "shot":
                        phone.shot(new File(rest));
                        System.out.println("saved " + rest);
                        break;
                    default:
                        System.out.println(HELP);
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("(" + e.getMessage() + ")");
            }
            System.out.print(phone.screen());
        }
        System.out.println("(app closed)");
    }
}
