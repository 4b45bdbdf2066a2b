/*
 * Holds one of four small stores, picked at construction, and exposes methods that each assume a
 * matching kind. add, get and size form a growable long list. setValue and readFlagValue manage a
 * ten-slot int table whose filled slots are tracked as bits in uid. readUint peeks EBML-style
 * variable-length integers into a reusable byte buffer, and getSnapshot reads received and sent
 * byte counters for the calling process. Calling a method meant for another kind fails on the cast
 * of storage or reads uid in its other meaning.
 */
package com.raltatia.sdk.common.network;

import formatting.MessageFormatter;

import android.net.TrafficStats;

import app.talravan.TrafficSnapshot;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import config.DetectorConfig;

import java.io.IOException;
import java.util.Arrays;

/**
 * One object serves four storage kinds chosen by storageKind. storage holds the backing store,
 * and uid is reused as list size, set-slot bitmask, peeked-byte total or process uid, depending on
 * the kind.
 */
public class TrafficStatsDetector
{
    public int storageKind;
    public Object storage;
    public int uid;

    // Kind 1 peeks variable-length integers, kind 2 is a growable long list,
    // kind 3 a flagged int table, any other kind reads this app's traffic
    public TrafficStatsDetector( int storageKind, DetectorConfig detectorConfig ) {
        this.storageKind = storageKind;
        switch ( storageKind )
        {
            case 1:
                // Eight bytes cover the longest integer readUint accepts, because a nonzero first
                // byte leaves at most seven extra bytes.
                storage = new ParsableByteArray( 8 );
                break;
            case 2:
                storage = new long[32];
                break;
            case 3:
                storage = new int[10];
                break;
            default:
                // Only this kind sets uid from the process, and getSnapshot passes that uid to
                // TrafficStats.
                uid = android.os.Process.myUid();
        }
    }

    public TrafficStatsDetector( int initialCapacity )
    {
        this.storageKind = 2;

        // uid starts at 0, so the list begins empty with this much room.
        storage = new long[initialCapacity];
    }

    public int readFlagValue()
    {
        // Bit 7 is set only after setValue has stored slot 7, so an unset slot yields 0xFFFF
        // rather than the array's default 0.
        if( ( uid & 0x80 ) != 0 )
        {
            return ( (int[]) storage )[7];
        }
        else
        {
            return 0xFFFF;
        }
    }

    public void add( long value )
    {
        int uid = this.uid;

        if( uid == ( (long[]) storage ).length )
        {
            // Doubles capacity when full; for example, the 33rd add into the default 32-slot array
            // grows it to 64.
            storage = Arrays.copyOf( (long[]) storage, uid * 2 );
        }

        ( (long[]) storage )[this.uid++] = value;

    }

    public TrafficSnapshot getSnapshot()
    {
        long received = TrafficStats.getUidRxBytes( uid );
        long transmitted = TrafficStats.getUidTxBytes( uid );

        return new TrafficSnapshot( received, transmitted );

    }

    public TrafficStatsDetector setValue( int position, int value )
    {
        // An out-of-range position is dropped silently, but the object is still returned so calls
        // can chain.
        if ( position >= 0 && position < ( (int[]) storage ).length )
        {
            uid |= 1 << position;
            ( (int[]) storage )[position] = value;
        }
        return this;
    }

    public int size()
    {
        switch ( storageKind )
        {
            case 2:
                return uid;

            default:
                // For kind 3 this counts distinct filled slots, so setting slot 2 twice still
                // counts once.
                return Integer.bitCount( uid );

        }
    }

    public long get( int index )
    {
        // uid is the count of added values, not the array length, so the spare capacity past it
        // cannot be read.
        if ( index < 0 || index >= uid)
        {
            throw new IndexOutOfBoundsException( MessageFormatter.concat( 46, "Invalid index ", index, ", size is ", uid ) );
        }

        return ( (long[]) storage )[index];
    }

    // Peeks an EBML variable-length integer; the leading byte's marker bit gives the length
    public long readUint( ExtractorInput input ) throws IOException
    {
        input.peekFully( ( (ParsableByteArray) storage).data, 0, 1 );
        long firstByte = ( (ParsableByteArray) storage).data[0] & 0xff;
        // A zero first byte has no length marker within its eight bits, so Long.MIN_VALUE is
        // returned without peeking further.
        if ( firstByte == 0 )
        {
            return Long.MIN_VALUE;
        }

        int length = 0;
        int mask = 0x80;
        // Counts leading zero bits; for example, first byte 0x40 stops with mask 0x40 and length
        // 1.
        while ( ( firstByte & mask ) == 0 )
        {
            mask >>= 1;
            length++;
        }

        // Clearing the marker bit leaves the value's high bits, so 0x40 becomes 0.
        firstByte &= ~mask;

        input.peekFully( ( (ParsableByteArray) storage).data, 1, length );
        for ( int i = 0; i < length; i++ )
        {
            // Continuing the example, a following byte 0x05 gives (0 << 8) + 5 = 5.
            firstByte <<= 8;
            firstByte += ( (ParsableByteArray) storage).data[i + 1] & 0xff;
        }
        // Adds this integer's byte count to the running total, which is 2 in the example.
        uid += 1 + length;
        return firstByte;
    }
}
