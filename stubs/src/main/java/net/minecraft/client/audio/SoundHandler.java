// Stand-in for Minecraft's SoundHandler: plays sounds (shown) and ticks the tickable ones each client tick until they stop.
package net.minecraft.client.audio;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import stubs.host.Log;

public class SoundHandler {
    /** Each tickable sound playing, with the ticks it has played. */
    private final Map<TickableSound, Integer> playing = new LinkedHashMap<>();

    public void func_147682_a(ISound sound) {
        Log.line("sound play " + sound.getLocation());
        if (sound instanceof TickableSound) {
            playing.put((TickableSound) sound, 0);
        }
    }

    /** The host calls this once per client tick: a sound that changes its volume shows it, one that stops shows how long it ran. */
    public void tick() {
        for (Iterator<Map.Entry<TickableSound, Integer>> it = playing.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<TickableSound, Integer> entry = it.next();
            TickableSound sound = entry.getKey();
            float volume = sound.getVolume();
            sound.tick();
            entry.setValue(entry.getValue() + 1);
            if (sound.isStopped()) {
                Log.line("sound stop " + sound.getLocation() + " after " + entry.getValue() + " ticks");
                it.remove();
            } else if (sound.getVolume() != volume) {
                Log.line(String.format(Locale.ROOT, "sound volume %s %.2f", sound.getLocation(), sound.getVolume()));
            }
        }
    }
}
