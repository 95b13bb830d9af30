package Bubble;

/**
 * Observer interface can be implemented by a class that need to be notified as soon
 * as user score some point.
 */
public  interface Observer
{        
    /**
     * notifyScore method is called by object when it's point is changed as any object
     * collected point. The parameter point and it types is supplied by the notifier
     */    
    public boolean notifyScore(int point, byte type);
    
}
