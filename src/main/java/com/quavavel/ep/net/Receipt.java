/*
 * Collects the parts of a receipt through the constructors and setters, and renders them with
 * toHtml. Any part can stay null and is then skipped.
 */
package com.quavavel.ep.net;

/**
 * A sale's receipt, shown as HTML: the title, then each part that was set, one a line.
 */
public class Receipt
{
    private String serialNumber;
    private String reference;
    private String pin;
    private String subtitle;
    private String footer;
    private String detail;
    private String confirmation;

    public Receipt()
    {
    }

    public Receipt(String serialNumber, String reference)
    {
        this.serialNumber = serialNumber;
        this.reference = reference;
    }

    public void setPin(String pin)
    {
        this.pin = pin;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public void setFooter(String footer)
    {
        this.footer = footer;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public void setReference(String reference)
    {
        this.reference = reference;
    }

    public void setConfirmation(String confirmation)
    {
        this.confirmation = confirmation;
    }

    /**
     * Lines are joined by <br>; parts that were never set are left out.
     */
    public String toHtml(String title)
    {
        StringBuilder html = new StringBuilder("<b>" + title + "</b>");
        // Parts always appear in this order, whatever order the setters ran in. For example, title
        // "Safaricom 20" with only serial "S1" and pin "1234" set gives <b>Safaricom
        // 20</b><br>Serial: S1<br>PIN: 1234.
        String[][] parts = {
            { "", subtitle }, { "Serial: ", serialNumber }, { "Reference: ", reference },
            { "PIN: ", pin }, { "Confirmation: ", confirmation }, { "", detail }, { "", footer }
        };
        for (String[] part : parts)
        {
            // Only null is skipped. A part set to an empty string still adds a line, with its
            // label if it has one.
            if (part[1] != null)
            {
                html.append("<br>").append(part[0]).append(part[1]);
            }
        }
        return html.toString();
    }
}
