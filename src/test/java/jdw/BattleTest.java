package jdw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Runs a headless battle in Debian's Robocode through ./battle, on the classes Maven built.
 */
public class BattleTest {

    @Test
    public void hurricane_beats_sitting_duck() throws Exception {
        File results = new File("target/sitting_duck.results");
        results.delete();
        File record = new File("target/sitting_duck.br.xml");
        Process p = new ProcessBuilder("./battle", "src/test/resources/sitting_duck.battle", "-nodisplay",
            "-results", results.getPath(), "-recordXML", record.getPath()).redirectErrorStream(true)
            .redirectOutput(new File("target/sitting_duck.log")).start();
        assertEquals(0, p.waitFor());
        List<String> lines = Files.readAllLines(results.toPath());
        // Name, score, survival, survival bonus, bullet damage, bullet bonus, ram damage, ram bonus,
        // 1sts, 2nds, 3rds.
        String[] hurricane = lines.get(2).split("\t");
        assertEquals("1st: jdw.Hurricane*", hurricane[0]);
        assertTrue(Integer.parseInt(hurricane[4]) > 0);
        assertEquals("3", hurricane[8]);

        // The record's turns show the colours and that the loop applied speed and steer.
        String xml = new String(Files.readAllBytes(record.toPath()));
        assertTrue(xml.contains("bodyColor=\"FF000000\" gunColor=\"FF0000FF\" radarColor=\"FFFFFFFF\""));
        Matcher turn = Pattern.compile("vsName=\"Hurricane\\*\"[^>]* x=\"([^\"]+)\"[^>]* bodyHeading=\"([^\"]+)\"")
            .matcher(xml);
        Set<String> positions = new HashSet<String>();
        Set<String> headings = new HashSet<String>();
        while (turn.find()) {
            positions.add(turn.group(1));
            headings.add(turn.group(2));
        }
        assertTrue(positions.size() > 3 && headings.size() > 3);
    }
}
