/*
 * Loads a resource of entries written as #key:value into two parallel Vectors at construction, so
 * each later get is an in-memory lookup. Keys are stored lowercased and trimmed, and get
 * lowercases its argument, so lookups ignore case.
 */
package Bubble;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * TextReader is a utility class used to read string from a text file having 
 * name, value format like #music:12. Here the name,value will be retrive as 
 * get(name) method. 
 */
public class TextReader
{
    Vector name, value;

    public TextReader(String fname)
    {
        name = new Vector();
        value = new Vector();

        DataInputStream in = null;
        byte b = 0;
        String key = "", val = "";


        try {
            in = new DataInputStream(getClass().getResourceAsStream(fname));
            b = (byte)in.read();

            while(b != -1) {
                key = "";
                val = "";

                while(b != -1 && b != '#') {
                    b = (byte)in.read();
                }

                b = (byte)in.read();

                while(b != -1 && b != ':' && b != '\n' && b != '#') {
                    key += (char)b;
                    b = (byte)in.read();
                }

                if(key.trim().length() > 0) {
                    b = (byte)in.read();
                    while(b != -1 && b != '#') {
                        // Newlines are dropped, not replaced, so "#Help:Press 5\nto fire#" stores
                        // "Press 5to fire".
                        if(b != '\n') {
                            val += (char)b;
                        }

                        b = (byte)in.read();
                    }

                    name.addElement(key.toLowerCase().trim());
                    value.addElement(val.trim());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } 
            catch (Exception ie) {

            }
        }
    }


    public String get(String nam)
    {
        try {
            // For an absent key, indexOf gives -1 and elementAt throws, which the catch turns into
            // null; with duplicate keys, the first one wins.
            return (String)value.elementAt(name.indexOf(nam.toLowerCase()));
        } catch (Exception e) {
            return null;
        }
    }
}
