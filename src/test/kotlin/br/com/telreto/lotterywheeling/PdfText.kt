package br.com.telreto.lotterywheeling

import java.util.zip.Inflater

/**
 * The PDF's bytes as Latin-1 text with each Flate stream inflated and each hex string that a TJ
 * shows decoded, so that the text drawn can be read.
 */
fun pdfText(pdf: ByteArray): String {
    val raw = String(pdf, Charsets.ISO_8859_1)
    val out = StringBuilder()
    var from = 0
    while (true) {
        val start = raw.indexOf("stream", from).takeIf { it >= 0 } ?: break
        val dataStart = raw.indexOf('\n', start) + 1
        val end = raw.indexOf("endstream", dataStart)
        out.append(raw, from, start)
        val inflater = Inflater().apply { setInput(pdf, dataStart, end - dataStart) }
        val buffer = ByteArray(1 shl 16)
        while (!inflater.finished() && !inflater.needsInput()) {
            val n = inflater.inflate(buffer)
            if (n == 0 && inflater.needsDictionary()) break
            out.append(String(buffer, 0, n, Charsets.ISO_8859_1))
        }
        from = end + "endstream".length
    }
    return Regex("<([0-9A-Fa-f]+)>").replace(out.append(raw.substring(from))) { hex ->
        hex.groupValues[1].chunked(2).map { it.toInt(16).toChar() }.joinToString("")
    }
}
