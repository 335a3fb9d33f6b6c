/*
 * Fixed layout values of the ZIP archive format, shared within the package. It holds the four
 * record signatures, the fixed size of each record and the byte offset of each field inside a
 * record. Fields are little-endian, 2 or 4 bytes wide, and offsets count from the start of the
 * record, signature included.
 */
package com.common.util.zip;

interface ZipConstants {
    /*
     * Header signatures
     */
    static long LOCSIG = 0x4034b50;	/* local file header signature */
    /**
     * This descriptor follows the compressed data when bit 3 of the flags at LOCFLG is set,
     * because the CRC and sizes are not known when the local header is written.
     */
    static long EXTSIG = 0x8074b50;	/* extra local file header signature */
    static long CENSIG = 0x2014b50;	/* central directory header signature */
    static long ENDSIG = 0x6054b50;	/* end of central directory signature */

    /*
     * Header sizes in bytes (including signatures)
     */
    static int LOCHDR = 30;	/* LOC header size */
    static int EXTHDR = 16;	/* EXT header size */
    /**
     * A central entry is 46 fixed bytes followed by a name, an extra field and a comment whose
     * lengths sit at CENNAM, CENEXT and CENCOM. For example, lengths 8, 0 and 0 put the next entry
     * 54 bytes later.
     */
    static int CENHDR = 46;	/* CEN header size */
    /**
     * The END record is 22 bytes plus a comment of the length stored at ENDCOM, so it is located
     * by searching backward from the end of the file for ENDSIG.
     */
    static int ENDHDR = 22;	/* END header size */

    /*
     * Local file (LOC) header field offsets
     */
    static int LOCVER = 4;	/* version needed to extract */
    static int LOCFLG = 6;	/* general purpose bit flags */
    static int LOCHOW = 8;	/* compression method */
    static int LOCTIM = 10;	/* modification time */
    static int LOCCRC = 14;	/* uncompressed file crc-32 value */
    static int LOCSIZ = 18;	/* compressed size */
    static int LOCLEN = 22;	/* uncompressed size */
    /**
     * The name starts right after the 30-byte header and the extra field follows it. A 10-byte
     * name and a 4-byte extra field put the entry data at offset 44.
     */
    static int LOCNAM = 26;	/* filename length */
    static int LOCEXT = 28;	/* extra field length */

    /*
     * Extra local (EXT) header field offsets
     */
    static int EXTCRC = 4;	/* uncompressed file crc-32 value */
    static int EXTSIZ = 8;	/* compressed size */
    static int EXTLEN = 12;	/* uncompressed size */

    /*
     * Central directory (CEN) header field offsets
     */
    static int CENVEM = 4;	/* version made by */
    static int CENVER = 6;	/* version needed to extract */
    static int CENFLG = 8;	/* encrypt, decrypt flags */
    static int CENHOW = 10;	/* compression method */
    static int CENTIM = 12;	/* modification time */
    static int CENCRC = 16;	/* uncompressed file crc-32 value */
    static int CENSIZ = 20;	/* compressed size */
    static int CENLEN = 24;	/* uncompressed size */
    static int CENNAM = 28;	/* filename length */
    static int CENEXT = 30;	/* extra field length */
    static int CENCOM = 32;	/* comment length */
    static int CENDSK = 34;	/* disk number start */
    static int CENATT = 36;	/* internal file attributes */
    static int CENATX = 38;	/* external file attributes */
    /**
     * Offset of the entry's local header from the start of the archive.
     */
    static int CENOFF = 42;	/* LOC header offset */

    /*
     * End of central directory (END) header field offsets
     */
    static int ENDSUB = 8;	/* number of entries on this disk */
    static int ENDTOT = 10;	/* total number of entries */
    static int ENDSIZ = 12;	/* central directory size */
    static int ENDOFF = 16;	/* central directory offset */
    static int ENDCOM = 20;	/* length of the comments */
}
