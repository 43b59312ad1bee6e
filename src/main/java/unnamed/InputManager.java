package unnamed;

import hg.HG;

public final class InputManager {

   /**
    * Keys and commands are bit positions in these ints, so key indices and command rows must stay
    * below 32.
    */
   private static int heldKeys = 0, spareFlags = 0, pressedKeys = 0, releasedKeys = 0, activeCommands = 0,
           lastActiveCommands = 0, spareMask = 0, spareTimer = 0, spareCount = 0, spareIndex = 0, spareState = 0,
           spareValue = 0;

    public static int selectedKey = 0;

    /**
     * Replaces each key code from slot 3 on with its keyCodes pair index. Slots 0 to 2 hold the
     * command id, flag bits and last press time. Run this only once, since a second pass would
     * look up indices as if they were codes.
     */
    public static void remapTables() { // remap: keyCode key table -> indice key table
        int i, k;

        for (i = KeyTables.commands.length; --i >= 0; ) {
            int[] row = KeyTables.commands[i];

            for (k = row.length; --k >= 3; ) {
                row[k] = indexOfCode(row[k]);
            }
        }
    }

    public static void update() {
        int keys, wasActive, i;
        boolean event;

        // guarda os comandos ativos da ultima vez que o metodo foi chamado
        lastActiveCommands = activeCommands;

        // reseta os comandos para atualizar os da vez
        activeCommands = 0;

        // atualiza o input gerado pelo metodo público setKey()...
        heldKeys = heldKeys | pressedKeys;

        // atualiza os botões que foram liberados...
        if (releasedKeys != 0) {
            // Only releases of held keys are kept. A key pressed and released in the same frame
            // stays held for this update, so its press is still seen, and drops on the next
            // update.
            releasedKeys = releasedKeys & heldKeys;

            keys = releasedKeys & ~pressedKeys;

            releasedKeys = releasedKeys & ~keys;
            heldKeys = heldKeys & ~keys;
        }

        // reseta o metodo setKey()
        pressedKeys = 0;

        keys = heldKeys;

        // percorre todos os comandos (linhas da tabela de comandos)
        for (i = KeyTables.commands.length; --i >= 0; ) {
            event = false;

            // comando que ja estava ativo e nao foi liberado
            wasActive = (lastActiveCommands & (1<<i)) != 0 
                  && (releasedKeys & (1<<i)) == 0 ? 1 : 0;
            
            // pegamos o indice das teclas atreladas ao comando
            int[] row = KeyTables.commands[i];
            int conf = row[1], k, doublePress = 0, found = 0;

            // percorre todas as teclas atreladas ao comando 
            for (k = row.length; --k >= 3; ) {
                // verificamos se ela está pressionada neste loop do update
                if ((keys & (1<<row[k])) != 0) {
                    found = 1;
                    break;
                }
            }

            // In conf, bit 1 fires on a fresh press and bit 2 fires on every update while the
            // command stays active. Bit 4 fires, with doublePress set, when the press comes
            // within 500 HG.elapsedTime of the previous one.
            if (found != 0) {
                // recebe o indice do comando pressionado...
                activeCommands = activeCommands | (1<<i);

                if (wasActive != 0) {
                    if ((conf & 2) != 0) {
                        event = HG.handleKeyPress(row[0], false, true);
                    }
                } else {
                    doublePress = 0;

                    int current_time = HG.elapsedTime;
                    if ((conf & 4) != 0) {
                        doublePress = current_time - row[2] <= 500 ? 1 : 0;
                    }

                    // The press time is stored even when no event fires, so the double-press
                    // window counts from the latest press.
                    row[2] = current_time;

                    if ((conf & 1) != 0 || doublePress != 0) {
                        event = HG.handleKeyPress(row[0], (doublePress != 0), false);
                    }
                }
            } else if (wasActive != 0) {
                event = HG.handleKeyRelease(row[0]);
            }

            // After a handler reports an event, every key is latched released and the remaining
            // lower-numbered commands are skipped for this update.
            if (event) {
                latchKeys();
                return;
            }
        }
    }

    /**
     * keyCodes holds pairs of key code and text id. This returns the pair index, or -1 for an
     * unknown code.
     */
    public static int indexOfCode(int code) {
        for (int i = KeyTables.keyCodes.length - 2; i >= 0; i -= 2) {
            if (KeyTables.keyCodes[i] == code) {
                return i >> 1;
            }
        }

        return -1;
    }

    public static void setKey(int key, boolean pressed) {
        int actualKey = indexOfCode(key);
        if (pressed) {
            // Latching first means a new press releases every other held key on the next update,
            // so only the newest key stays held. An unknown code gives -1, which Java masks to
            // 1<<31.
            latchKeys();
            pressedKeys = pressedKeys | (1<<actualKey);
        } else {
            releasedKeys = releasedKeys | (1<<actualKey);
        }
    }

    public static void pointerEvent(int touchX, int touchY, int touchState) {
    }

    // marca todas as teclas seguradas ou recem pressionadas como liberadas
    public static void latchKeys() 
    {
    	releasedKeys = releasedKeys | heldKeys | pressedKeys;
    }
    
    /**
     * Expects remapped tables and at least one key after the three header slots, because the
     * buffer is created by the first key.
     */
    public static String describeKeys(int command, int keyConfig)
    {
        StringBuffer sb = null;
        int[] row = KeyTables.commands[command];
        int[] texts = KeyTables.configTexts[keyConfig];
        for (int i = 3; i < row.length; i++) {
            if (sb == null) {
                sb = new StringBuffer();
            } else {
                sb.append(',').append(' ');
            }

            sb.append(TextFormat.getString(KeyTables.keyCodes[row[i] * 2 + 1]));
        }

        sb.append(':').append('\n');
        for (int i = 0, n = texts.length; i < n; ++i) {
            sb.append(TextFormat.getString(texts[i])).append(' ');
            if (i + 1 < n) {
                sb.append('/').append(' ');
            }
        }
        
        sb.append('\n').append('\n');

        return sb.toString();
    }

	public static int getPrimaryKey(int command)
	{
		int[] row = KeyTables.commands[command];
		// Returns the pair's second slot, the same value describeKeys passes to
		// TextFormat.getString, or 0 when the command has no key.
		if (3 < row.length) return KeyTables.keyCodes[row[3] * 2 + 1];
		return 0;
	}
    
}
