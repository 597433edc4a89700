package com.fasterxml.aalto;

import com.fasterxml.aalto.impl.IoStreamException;
import com.fasterxml.aalto.in.ReaderConfig;

import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.poi.javax.xml.namespace.NamespaceContext;
import org.apache.poi.javax.xml.namespace.QName;
import org.apache.poi.javax.xml.stream.XMLStreamException;
import org.codehaus.stax2.AttributeInfo;
import org.codehaus.stax2.DTDInfo;
import org.codehaus.stax2.LocationInfo;
import org.codehaus.stax2.XMLStreamReader2;
import org.codehaus.stax2.typed.Base64Variant;
import org.codehaus.stax2.typed.TypedArrayDecoder;
import org.codehaus.stax2.typed.TypedValueDecoder;
import org.codehaus.stax2.typed.TypedXMLStreamException;
import org.codehaus.stax2.validation.ValidationProblemHandler;
import org.codehaus.stax2.validation.XMLValidationSchema;
import org.codehaus.stax2.validation.XMLValidator;

/**
 * Extension of {@link XMLStreamReader2} interface for asynchronous
 * (non-blocking) parser implementation.
 */
public interface AsyncXMLStreamReader<F extends AsyncInputFeeder>
    extends XMLStreamReader2
{
    /*
    //////////////////////////////////////////////
    // Extended constants, event types
    //////////////////////////////////////////////
     */

    /**
     * Event type returned when there is not enough content available
     * to fully parse the next event.
     */
    public final static int EVENT_INCOMPLETE = 0x0101;
    
    /*
    //////////////////////////////////////////////
    // Extended public API
    //////////////////////////////////////////////
     */

    /**
     * Method for retrieving {@link AsyncInputFeeder} that should be
     * used for feeding content to reader when new data arrives.
     *
     * @return {@link AsyncInputFeeder} to use for feeding content
     */
    public F getInputFeeder();
    
    /*
    //////////////////////////////////////////////
    // XMLStreamReader2 extensions for Aalto
    //////////////////////////////////////////////
     */

    /**
     * Method that can be called to close the reader completely,
     * and release all input sources (and other resources).
     */
    public void closeCompletely();

    /**
     * Method that may be used to access configuration
     * settings for reader.
     *
     * @return ReaderConfig of this reader
     */
    public ReaderConfig getConfig();

    /**
     * Current nesting depth, i.e. elements for which start tag
     * has been seen, but no corresponding end tag yet. Non-negative number.
     * Will be incremented for each start element and decremented for
     * each matching end tag.
     */
    public int getDepth();
    
    /*
    /////////////////////////////////////////////
    // Location info
    /////////////////////////////////////////////
     */

    public LocationInfo getLocationInfo();

    /**
     * Writes the current event's text into w instead of building a String. Unlike most accessors
     * here, this one reports write failures as IoStreamException.
     */
    public int getText(Writer w, boolean preserveContent) throws IoStreamException;

    /*
    /////////////////////////////////////////////
    // Attribute access, optional
    /////////////////////////////////////////////
     */

    public AttributeInfo getAttributeInfo();

    /**
     * Looks an attribute up by namespace URI and local name. The index it yields is the one the
     * getAttributeAs accessors below take.
     */
    public int getAttributeIndex(String namespaceURI, String localName);

    /*
    /////////////////////////////////////////////
    // Property access
    /////////////////////////////////////////////
     */

    @Override
    public boolean isPropertySupported(String name);

    /**
     * The boolean result reports whether the value was accepted. Check it, or isPropertySupported,
     * before relying on the property.
     */
    @Override
    public boolean setProperty(String name, Object value);
    
    /*
    /////////////////////////////////////////////
    // Element value access
    /////////////////////////////////////////////
     */

    public String getPrefixedName();

    /**
     * Method to check whether current element is empty, or not.
     */
    public boolean isEmptyElement();

    @Override
    public NamespaceContext getNonTransientNamespaceContext();

    /*
    /////////////////////////////////////////////
    // Element auto-access accessors
    /////////////////////////////////////////////
     */

    public void getElementAs(TypedValueDecoder handler)
        throws TypedXMLStreamException;

    /**
     * Skips the current element, including its content.
     */
    public void skipElement();

    /* Methods for converting textual contents of
    * current element into Java object of specific
    * type.
    */

    public byte[] getElementAsBinary(Base64Variant variant)
        throws XMLStreamException;

    public byte[] getElementAsBinary()
        throws XMLStreamException;

    /**
     * Chunked form of getElementAsBinary. It fills b from startOffset with at most maxLength
     * bytes, so startOffset + maxLength must not exceed b.length. Call it repeatedly to drain
     * content larger than one buffer.
     */
    public int readElementAsBinary(byte[] b, int startOffset, int maxLength,
            Base64Variant variant)
        throws XMLStreamException;

    public int readElementAsBinary(byte[] b, int startOffset, int maxLength)
        throws XMLStreamException;

    /**
     * The scalar typed accessors report conversion problems as TypedXMLStreamException. The binary
     * and array reads use XMLStreamException instead.
     */
    public boolean getElementAsBoolean()
        throws TypedXMLStreamException;

    public int getElementAsInt()
        throws TypedXMLStreamException;

    public long getElementAsLong()
        throws TypedXMLStreamException;

    public float getElementAsFloat()
        throws TypedXMLStreamException;

    public double getElementAsDouble()
        throws TypedXMLStreamException;

    public BigInteger getElementAsInteger()
        throws TypedXMLStreamException;

    public BigDecimal getElementAsDecimal()
        throws TypedXMLStreamException;

    public QName getElementAsQName()
        throws TypedXMLStreamException;

    /**
     * Fills value from index from with up to length items, so from + length must stay within
     * value.length. The long, float and double variants follow the same rule.
     */
    public int readElementAsIntArray(int[] value, int from, int length)
        throws XMLStreamException;

    public int readElementAsLongArray(long[] value, int from, int length)
        throws XMLStreamException;

    public int readElementAsFloatArray(float[] value, int from, int length)
        throws XMLStreamException;

    public int readElementAsDoubleArray(double[] value, int from, int length)
        throws XMLStreamException;

    /**
     * Generic form of the array reads above, driven by the TypedArrayDecoder argument rather than a
     * caller-supplied array.
     */
    public int readElementAsArray(TypedArrayDecoder decoder)
        throws XMLStreamException;

    /*
    /////////////////////////////////////////////
    // AttributeInfo accessors
    /////////////////////////////////////////////
     */

    public byte[] getAttributeAsBinary(int index, Base64Variant variant)
        throws TypedXMLStreamException;

    public byte[] getAttributeAsBinary(int index)
        throws TypedXMLStreamException;

    public boolean getAttributeAsBoolean(int index)
        throws TypedXMLStreamException;

    public int getAttributeAsInt(int index)
        throws TypedXMLStreamException;

    public long getAttributeAsLong(int index)
        throws TypedXMLStreamException;

    public float getAttributeAsFloat(int index)
        throws TypedXMLStreamException;

    public double getAttributeAsDouble(int index)
        throws TypedXMLStreamException;

    public BigInteger getAttributeAsInteger(int index)
        throws TypedXMLStreamException;

    public BigDecimal getAttributeAsDecimal(int index)
        throws TypedXMLStreamException;

    /**
     * @return QName value matching specified index
     */
    public QName getAttributeAsQName(int index)
        throws TypedXMLStreamException;

    /**
     * Unlike the element array reads, these return an array rather than filling a caller buffer.
     */
    public int[] getAttributeAsIntArray(int index)
        throws TypedXMLStreamException;

    public long[] getAttributeAsLongArray(int index)
        throws TypedXMLStreamException;

    public float[] getAttributeAsFloatArray(int index)
        throws TypedXMLStreamException;

    public double[] getAttributeAsDoubleArray(int index)
        throws TypedXMLStreamException;

    public int getAttributeAsArray(int index, TypedArrayDecoder decoder)
        throws TypedXMLStreamException;

    /**
     * Hands the attribute value to handler instead of returning it. The index is the same one the
     * other attribute accessors take.
     */
    public void getAttributeAs(int index, TypedValueDecoder handler)
        throws TypedXMLStreamException;

    /*
    /////////////////////////////////////////////
    // DTD validation support
    /////////////////////////////////////////////
     */

    @Override
    public DTDInfo getDTDInfo();

    /*
    //////////////////////////////////////////////
    // Validation
    //////////////////////////////////////////////
     */

    public XMLValidator validateAgainst(XMLValidationSchema schema);

    /**
     * Validation can be removed two ways: by the schema passed to validateAgainst, or by the
     * validator that call returned.
     */
    public XMLValidator stopValidatingAgainst(XMLValidationSchema schema);

    public XMLValidator stopValidatingAgainst(XMLValidator validator);

    /**
     * Returns the handler being replaced, so callers can restore it afterwards.
     */
    public ValidationProblemHandler setValidationProblemHandler(ValidationProblemHandler handler);

    /*
    //////////////////////////////////////////////
    // Other methods
    //////////////////////////////////////////////
     */

    @Deprecated
    public void setFeature(String name, Object value);

    /**
     * Deprecated, as is setFeature above. Prefer the property methods for new code.
     */
    @Deprecated
    public Object getFeature(String name);
}
