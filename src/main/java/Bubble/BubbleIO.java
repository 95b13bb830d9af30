/*
 * Wraps the MIDP record store in two schemes: write and read by store name keep one byte array per
 * store, and the RecID methods keep UTF strings as numbered records in the fixed store BubbleTrix.
 * saveRecord seeds BubbleTrix with "0" when the store it is given is empty.
 */
package Bubble;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class BubbleIO
{
    public static void write(String storeName, byte[] data)
    {
	try
	{
	    // Deleting first leaves the new store holding only this array; a missing store throws and
	    // is ignored.
	    RecordStore.deleteRecordStore(storeName);
	}
	catch(RecordStoreException ex){}
        
	try
	{
	    RecordStore rec = RecordStore.openRecordStore(storeName, true); 
	    rec.addRecord(data, 0, data.length); 
	    rec.closeRecordStore();
	}
	catch(RecordStoreException ex)
	{
	    System.out.println(ex.toString());
	}	
    }

    public static byte[] read(String storeName)
    {
	byte[] data = null;
        
	try
	{
	    // Returns the first enumerated record, or null when the store is empty, missing or cannot
	    // be opened.
	    RecordStore rec = RecordStore.openRecordStore(storeName, false); 
	    RecordEnumeration re = rec.enumerateRecords(null, null, false);
	    
	    if(re.numRecords() > 0)
	    {
		data = re.nextRecord();
	    }
	    rec.closeRecordStore();
	    
	    return data;
	}
	catch(RecordStoreException ex)
	{
	    return null;
	}	
    }
    
    public static void saveRecord(String recordStoreName,int level,int score){
	try{
	    RecordStore recStore = RecordStore.openRecordStore(recordStoreName,true);		
	    if(recStore.getNumRecords()<=0){
		write("0",1,true);
	    }
	    recStore.closeRecordStore();
	}catch(Exception e){
	    e.printStackTrace();
	}
  }
    
    public static void write(String Str, int RecID, boolean flag){
	try{
	    ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
	    DataOutputStream writer = new DataOutputStream(bytestream);
	    // writeUTF puts a two-byte length before the string. An empty store gets a new record,
	    // which RMS numbers 1 whatever RecID is; otherwise RecID must exist, or setRecord throws
	    // and the error is only printed.
	    writer.writeUTF(Str);
	    writer.flush();
	    RecordStore recStore = RecordStore.openRecordStore("BubbleTrix", true);
	    byte[] rec = bytestream.toByteArray();
	    if(recStore.getNumRecords() <= 0){
		recStore.addRecord(rec,0,rec.length);
	    }else{
		recStore.setRecord(RecID,rec,0, rec.length);  
	    }
	    recStore.closeRecordStore();
	    writer.flush();
	    writer.close();
	    bytestream.close();
	
	}catch (Exception e){
	   System.out.println ("error in write function");
	}
    }
    
    public static String read(int RecID){
	String str = "";
	try
	{
	    // Opening with create true makes a missing store empty; getRecord then throws and "" is
	    // returned, as on any other failure.
	    RecordStore recStore = RecordStore.openRecordStore("BubbleTrix", true);
	    byte[] rec = recStore.getRecord(RecID);
		
	    ByteArrayInputStream stream = new ByteArrayInputStream(rec);
	    DataInputStream reader = new DataInputStream(stream);
	    str = reader.readUTF();
	    
	    recStore.closeRecordStore();
	    reader.close();
	    stream.close();
	}
	catch(Exception e)
	{
	    System.out.println ("error in read function");
	}
	return str;
    }      


}
