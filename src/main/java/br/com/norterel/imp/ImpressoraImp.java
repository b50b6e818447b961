package br.com.norterel.imp;

import br.com.norterel.builder.Impressora;
import br.com.norterel.builder.linha.AdicionarLinhaBuilder;
import br.com.norterel.builder.linha.LinhaBuilder;
import br.com.norterel.comum.ColunaTexto;
import br.com.norterel.comum.ImpressoraConfig;
import br.com.norterel.comum.ImpressoraPOS;
import br.com.norterel.comum.Linha;
import br.com.norterel.comum.PrinterLine;
import br.com.norterel.comum.RetornoEmbarcada;
import br.com.norterel.enumerador.AlinhamentoEnum;
import br.com.norterel.enumerador.FonteEstiloEnum;
import br.com.norterel.enumerador.FonteTamanhoEnum;
import br.com.norterel.enumerador.ImpressoraEnum;
import br.com.norterel.enumerador.PrintWeightEnum;
import br.com.norterel.enumerador.PrinterCommandEnum;
import br.com.norterel.facade.ImpressoraFacade;
import br.com.norterel.impressora.Bematech;
import br.com.norterel.impressora.Daruma;
import br.com.norterel.impressora.Elgin;
import br.com.norterel.impressora.Embarcada;
import br.com.norterel.impressora.Epson;
import br.com.norterel.impressora.Html;
import br.com.norterel.impressora.Mem;
import lombok.Getter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.print.PrintException;

/**
 * Collects formatted lines and sends them to the chosen ImpressoraPOS only in imprimir.
 * configuracao, called through build, must run first; until then the facade and the printer are
 * null, and the line methods and imprimir throw NullPointerException.
 */
public class ImpressoraImp implements Impressora {
    /**
     * CLasse responsável por reunir as informações para impressão, sem, contudo, imprimir o que
     * está sendo passado por parâmetro
     *
     * **/

    /** Classe que implementará os comandos do link impressoraPOS **/
    private ImpressoraPOS impressoraPOS;

    /** Facade que reúne as linhas adicionadas **/
    private ImpressoraFacade impressoraFacade;

    /**
     * Mantém, por índice da coluna, o saldo residual: o trecho do texto que excedeu o tamanho
     * configurado da coluna e que será impresso na linha seguinte.
     * **/
    private Map<Integer, String> saldoResidualDaLinha = new HashMap<>();

    /** Lista final com todas as linhas, sem passar diretamente pela classe base para que seja inserido a omissão do
     *  saldo residual **/
    private List<String> linhas = new ArrayList<>();

    /** Configuracoes **/
    private ImpressoraConfig config;

    /** retorno para modo embarcado **/
    @Getter
    private RetornoEmbarcada impressoraRetorno;

    @Getter
    private List<PrinterLine> lines = new ArrayList<>();

    /**
     * "{\"impressora\": \"Epson\", \"colunas\": \"50\", \"ejetar\": \"0\", \"corteTotal\" : \"0\", \"path\" : \"C:/Temp/impressao.txt\"}"
     * **/
    public void configuracao(String configuracao) {
        // A new facade is created on every call, so lines added before a reconfiguration are
        // dropped.
        impressoraFacade = new ImpressoraFacade();
        ImpressoraConfig impressoraConfig = new ImpressoraConfig(configuracao);

        config = impressoraConfig;

        // A printer value with no case here leaves impressoraPOS unchanged, which is null on the
        // first call.
        switch (impressoraConfig.getImpressora()) {
            case BEMATECH:
                this.impressoraPOS = new Bematech(impressoraConfig.getPath(), impressoraConfig.getColunas());
                break;

            case DARUMA:
                this.impressoraPOS = new Daruma(impressoraConfig.getPath(), impressoraConfig.getColunas());
                break;

            case ELGIN:
                this.impressoraPOS = new Elgin(impressoraConfig.getPath(), impressoraConfig.getColunas());
                break;

            case EPSON:
                this.impressoraPOS = new Epson(impressoraConfig.getPath(), impressoraConfig.getColunas());
                break;

            case HTML:
                this.impressoraPOS = new Html(impressoraConfig.getPath(), impressoraConfig.getColunas());
                break;

            case MEM:
                this.impressoraPOS = new Mem(impressoraConfig.getPath(), impressoraConfig.getColunas());
                break;

            case EMBARCADA:
                this.impressoraPOS = new Embarcada(impressoraConfig.getPath(), impressoraConfig.getColunas());
                break;

        }

    }

    @Override
    public Impressora build(String configuracao) {
        // Returns this same object, so the builder's instance is the printer handle.
        configuracao(configuracao);
        return this;
    }

    /**
     * Each call starts a line in the current facade; lines are formatted only later, in
     * processarLinhas.
     */
    @Override
    public AdicionarLinhaBuilder adicionarLinha() {
        /** Responsável por gerar a próxima linha **/
        return this.impressoraFacade.adicionarLinha();
    }

    @Override
    public AdicionarLinhaBuilder adicionarLinha(LinhaBuilder linhaBuilder) {
        /** Recebe uma linha própria e vincula a lista final com todas as outras linhas **/
        return this.impressoraFacade.adicionarLinha(linhaBuilder);
    }

    @Override
    public AdicionarLinhaBuilder adicionarLinha(FonteEstiloEnum estilo, FonteTamanhoEnum tamanho) {
        /** Gerar uma linha própria com estilos de fonte **/
        return this.impressoraFacade.adicionarLinha(estilo, tamanho);
    }

    @Override
    public AdicionarLinhaBuilder linhaAlturaDupla() {
        return this.impressoraFacade.linhaAlturaDupla();
    }

    @Override
    public AdicionarLinhaBuilder linhaAlturaDupla(FonteEstiloEnum estilo, FonteTamanhoEnum tamanho) {
        return this.impressoraFacade.linhaAlturaDupla(estilo, tamanho);
    }

    /**
     * Applies at most one style wrap and one size wrap, with style first. This runs on the joined
     * line, so the codes enclose all columns together.
     */
    private String configuraFonte(Linha linha, String texto){

        /** Estilo de fonte **/
        switch (linha.getEstilo()) {
            case NEGRITO:
                texto = impressoraPOS.adicionarNegrito(texto);
                break;

            case ITALICO:
                texto = impressoraPOS.adicionarItalico(texto);
                break;

            case SUBLINHADO:
                texto = impressoraPOS.adicionarSublinhado(texto);
                break;

        }

        /** Tamanho da fonte na linha **/
        switch (linha.getTamanho()) {
            case EXPANDIDA:
                texto = impressoraPOS.adicionarExpansao(texto);
                break;

            case COMPRIMIDA:
                texto = impressoraPOS.adicionarCondensacao(texto);
                break;

        }

        return texto;

    }
    /**
     * Wraps the text the same way as configuraFonte, but also appends exactly one weight to line
     * on every call: STRONG for NEGRITO, WEAK otherwise.
     */
    private String configuraFonteEmbarcada(Linha linha, String texto, PrinterLine line){

        /** Estilo de fonte **/
        switch (linha.getEstilo()) {
            case NEGRITO:
                texto = impressoraPOS.adicionarNegrito(texto);
                line.getValuesWeight().add(PrintWeightEnum.STRONG);
                break;

            case ITALICO:
                texto = impressoraPOS.adicionarItalico(texto);
                line.getValuesWeight().add(PrintWeightEnum.WEAK);
                break;

            case SUBLINHADO:
                texto = impressoraPOS.adicionarSublinhado(texto);
                line.getValuesWeight().add(PrintWeightEnum.WEAK);
                break;

            default:
                line.getValuesWeight().add(PrintWeightEnum.WEAK);
                break;

        }

        /** Tamanho da fonte na linha **/
        switch (linha.getTamanho()) {
            case EXPANDIDA:
                texto = impressoraPOS.adicionarExpansao(texto);
                break;

            case COMPRIMIDA:
                texto = impressoraPOS.adicionarCondensacao(texto);
                break;

        }

        return texto;

    }

    private void processarLinhas() {


        /** Reinicia as listas finais a cada processamento **/
        this.linhas = new ArrayList<>();
        this.lines = new ArrayList<>();

        // Columns no longer than their width are padded. Longer ones are cut to the width, and the
        // remainder is kept by column index for the continuation lines. Columns sharing an
        // index share one entry.
        for (Linha linha : this.impressoraFacade.getLinhas()) {

            String novaLinha = "";

            /** Garantindo que o saldo residual da nova linha será vazio, reiniciando ela **/
            this.saldoResidualDaLinha.clear();

            /** Inicia o loop em cada coluna **/
            for (ColunaTexto coluna : linha.getColunaTextos()) {

                /** Verifica se o conteúdo da coluna é menor ou igual ao tamanho configurado! **/
                novaLinha += (coluna.getTexto().length() <= coluna.getTamanho()) ?
                              completarColuna(coluna) : completarColunaComSaldoResidual(coluna);

            }

            /** Configura a fonte **/
            novaLinha = configuraFonte(linha, novaLinha);

            /** Configura atributo de altura dupla **/
            if(linha.getAlturaDupla())
                novaLinha = impressoraPOS.adicionarAlturaDupla(novaLinha);

            /**
             * Armazena o texto da linha na estrutura
             * **/
            linha.setTextoLivre(novaLinha);

            /** Adiciona a linha; o saldo residual, se houver, é tratado a seguir
             * **/
            this.linhas.add(novaLinha);

            // Builds the embedded PrinterLine from the same columns. Overflowing columns are cut
            // again and store the same remainder under the same index, so the map is unchanged.
            // Continuation lines are added to lines further below.
            if (config.getImpressora() == ImpressoraEnum.EMBARCADA){
                // monta a linha para o modo embarcado
                PrinterLine newLine = new PrinterLine();

                newLine.setValues(new ArrayList<>());
                newLine.setValuesWeight(new ArrayList<>());

                String newLineTxt = "";
                for (ColunaTexto coluna : linha.getColunaTextos()) {
                    // A column containing ten dashes is left out of the text and marks the line
                    // FILLED_LINE. Any later aligned column overwrites that command, because each
                    // one sets it.
                    if(coluna.getTexto().contains("----------")){
                        newLine.setCommand(PrinterCommandEnum.FILLED_LINE);
                        continue;
                    }

                    newLineTxt += (coluna.getTexto().length() <= coluna.getTamanho()) ?
                            completarColunaEmbarcada(coluna, newLine) : completarColunaComSaldoResidual(coluna);

                }

                /** Configura a fonte **/
                newLineTxt = configuraFonteEmbarcada(linha, newLineTxt, newLine);
                newLine.getValues().add(newLineTxt);

                lines.add(newLine);
            }

            /** Preenche os espaços em branco das linhas posteriores **/
            while (this.saldoResidualDaLinha.values().stream().anyMatch(s -> !s.isEmpty())){

                /** Saldo a tratar nesta linha; o mapa passa a receber o saldo da próxima **/
                Map<Integer, String> saldoAtual = new HashMap<>(this.saldoResidualDaLinha);

                /** Limpar saldo, para futura linha **/
                this.saldoResidualDaLinha.clear();

                /** Iniciar a nova linha **/
                String novaLinhaSaldoResidual = "";

                /** Irá buscar no mapa, o conteúdo existente, conforme seu próprio índice **/
                for (ColunaTexto coluna : linha.getColunaTextos()) {

                    /** Verifica se o saldo residual existe np mapa, com base no índice da coluna **/
                    if(!saldoAtual.containsKey(coluna.getIndex())){

                        // A column with no remainder becomes blanks of its full width, so the
                        // remaining columns keep their positions.
                        novaLinhaSaldoResidual += this.replicarCaracter(" ", coluna.getTamanho());

                        continue;

                    }

                    /** Armazena o tamanho original do conteudo ainda nao tratado!
                     * Ex Texto de Saldo Residual: Esse texto está muito maior, ou seja, muito mesmo, realmente
                     * Tamanho: 27
                     * Será replicado em uma coluna de 15, logo seria necessario replicar esse check para verificar se o saldo
                     * residual alimentará uma nova linha
                     * */
                    Integer tamanhoDoTexto = saldoAtual.get(coluna.getIndex()).length();

                    /** Inicia o check e tratamento de um mapa valido! **/
                    Integer tamanhoResiduo = coluna.getTamanho() - tamanhoDoTexto;

                    /** Verifica se existe sobra, ou caso não exista, ela seja maior do que a coluna. **/
                    if (tamanhoResiduo > 0){
                        // Pads a short remainder up to the column width. With width 15, a
                        // remainder of 12 gives tamanhoResiduo 3 and tamanhoDoTexto 15. A
                        // remainder of 27 stays 27, exceeds 15, and is cut to its first 15
                        // characters, and the rest goes to the next continuation line.
                        tamanhoDoTexto = tamanhoDoTexto + tamanhoResiduo;
                    }

                    /** Apos isso, ocorre o mesmo procedimento anterior de verificacao do texto com o tamanho da coluna **/
                    novaLinhaSaldoResidual += (tamanhoDoTexto <= coluna.getTamanho()) ?
                            this.completarColuna(
                                    saldoAtual.get(coluna.getIndex()),
                                    tamanhoDoTexto,
                                    coluna.getAlinhamento()) :

                            this.completarColunaComSaldoResidual(
                                    (coluna.getTamanho() > 0) ? saldoAtual.get(coluna.getIndex()) : "",
                                    coluna.getTamanho(),
                                    coluna.getIndex());

                }

                if (config.getImpressora() == ImpressoraEnum.EMBARCADA){
                    // adiciona a linha de saldo residual ao modo embarcado
                    PrinterLine newLine = new PrinterLine();

                    newLine.setCommand(lines.get(lines.size() - 1).getCommand());
                    newLine.setValues(new ArrayList<>());
                    newLine.setValuesWeight(new ArrayList<>());
                    newLine.getValues().add(configuraFonteEmbarcada(linha, novaLinhaSaldoResidual, newLine));

                    lines.add(newLine);
                }

                // The continuation line gets the same font and double-height wrapping as its
                // source line.
                novaLinhaSaldoResidual = configuraFonte(linha, novaLinhaSaldoResidual);
                /** Configura atributo de altura dupla **/
                if(linha.getAlturaDupla())
                    novaLinhaSaldoResidual = impressoraPOS.adicionarAlturaDupla(novaLinhaSaldoResidual);

                /** Adiciona a nova linha **/
                this.linhas.add(novaLinhaSaldoResidual);

            }

        }

        /** Garantindo que todas as linhas serão buscadas e adicionadas a classe base em uma ordem simples
         * de foreach
         * **/
        this.linhas.forEach(f -> {
            // Lines reach the printer only here, in insertion order. linhas and lines are rebuilt
            // on each call, so earlier results are not sent twice.
            this.impressoraPOS.adicionarLinha(f);
        });

        if(config.getImpressora() == ImpressoraEnum.EMBARCADA){
            // Set before the eject step, which is then appended through impressoraRetorno.
            impressoraRetorno = new RetornoEmbarcada(lines);
        }

        // ejetarLinha(n) yields n-1 newlines. The embedded STEP entry carries a fixed value,
        // whatever count is configured.
        if(config.getEjetar() > 0) {
            this.impressoraPOS.adicionarLinha(this.ejetarLinha(config.getEjetar()));

            if(config.getImpressora() == ImpressoraEnum.EMBARCADA)
                impressoraRetorno.getLines().add(new PrinterLine(PrinterCommandEnum.STEP, Collections.singletonList("2"), Collections.singletonList(PrintWeightEnum.WEAK)));
        }

        // The cut goes only to impressoraPOS; the embedded result gets no entry for it.
        if(config.getCorteTotal() > 0)
            this.impressoraPOS.adicionarLinha(impressoraPOS.corteTotal());


        /** Fim do preenchimento **/

    }

    /** Completa os espaços em branco da coluna **/
    private String completarColuna(ColunaTexto coluna) {

        return completarColuna(coluna.getTexto(), coluna.getTamanho(), coluna.getAlinhamento());

    }

    private String completarColunaEmbarcada(ColunaTexto coluna, PrinterLine line) {

        return completarColunaEmbarcada(coluna.getTexto(), coluna.getTamanho(), coluna.getAlinhamento(), line);

    }

    /**
     * Example: 3 gives two newline characters, and 1 or less gives an empty string.
     */
    private String ejetarLinha(int linha) {

        String novaLinha = "";
        for (int i = 1; i < linha; i++) {
            novaLinha += "\n";
        }

        return novaLinha;
    }

    /**
     * Callers pass tamanho of at least the text length for ESQUERDA and DIREITA. A negative pad
     * count makes Collections.nCopies throw IllegalArgumentException. An alignment with no case
     * yields an empty string.
     */
    private String completarColuna(String texto, Integer tamanho, AlinhamentoEnum alinhamento){

        String col = "";

        switch (alinhamento) {
            case ESQUERDA:
                col = texto + this.replicarCaracter(" ", tamanho - texto.length());
                break;

            case CENTRO:
                // CENTRO divides the free width of the column between both sides, with the extra
                // space, if any, on the right. A column only as wide as its text, as the
                // adicionarTextoCentro builders make it, gets colunas()/3 spaces before it instead.
                Integer colunasCentral = (tamanho > texto.length()) ? (tamanho - texto.length()) / 2
                        : this.impressoraPOS.colunas() / 3;
                col = this.replicarCaracter(" ", colunasCentral) + texto
                        + this.replicarCaracter(" ", Math.max(tamanho - texto.length() - colunasCentral, 0));
                break;

            case DIREITA:
                col = this.replicarCaracter(" ", tamanho - texto.length()) + texto;
                break;

        }

        return col;

    }

    /**
     * Each column overwrites the line command, so the last column processed decides the embedded
     * alignment.
     */
    private String completarColunaEmbarcada(String texto, Integer tamanho, AlinhamentoEnum alinhamento, PrinterLine line){

        String col = "";

        switch (alinhamento) {
            case ESQUERDA:
                col = texto + this.replicarCaracter(" ", tamanho - texto.length());
                line.setCommand(PrinterCommandEnum.LEFT);
                break;

            case CENTRO:
                Integer colunasCentral = this.impressoraPOS.colunas() / 3;
                tamanho = colunasCentral;
                col = this.replicarCaracter(" ", tamanho) + texto;
                line.setCommand(PrinterCommandEnum.CENTER);
                break;

            case DIREITA:
                col = this.replicarCaracter(" ", tamanho - texto.length()) + texto;
                line.setCommand(PrinterCommandEnum.RIGHT);
                break;

        }

        return col;

    }


    private String completarColunaComSaldoResidual(ColunaTexto coluna) {

        return this.completarColunaComSaldoResidual(coluna.getTexto(), coluna.getTamanho(), coluna.getIndex());

    }

    /** METODOS DE AUXILIO NA GERENCIA DE STRING! **/
    private String completarColunaComSaldoResidual(String texto, Integer tamanho, Integer index) {

        /** Conteúdo que preencheu toda a coluna e portanto há um saldo! **/
        Integer tamanhoDoTexto = texto.length();

        // Clamped so substring does not throw on a negative width; with width 0 the whole text
        // becomes the remainder. A tamanho above the text length still throws
        // StringIndexOutOfBoundsException.
        if (tamanho < 0) tamanho = 0;

        /** Texto que irá ser alimentado **/
        String retorno = texto.substring(0, tamanho);

        // The expression reduces to texto.substring(tamanho). For example, 27 characters in width
        // 15 return the first 15 and store the last 12 under index, replacing any earlier entry.
        this.saldoResidualDaLinha.put(
                index,
                texto.substring(tamanhoDoTexto -
                        texto.substring(texto.substring(0, tamanho).length()).length(), tamanhoDoTexto)
        );

        /** Retornará a coluna e inserirá o saldo no mapa residual! **/
        return retorno;

    }

    /** Método para auxiliar qualquer método que queira repetir qualquer caracter que deseje **/
    private String replicarCaracter(String caracter, Integer tamanho) {

        // Zero gives an empty string, and an empty caracter falls back to a space. A negative
        // tamanho makes Collections.nCopies throw IllegalArgumentException.
        return (tamanho == 0) ? "" : String.join("", Collections.nCopies(tamanho, (caracter.length() > 0) ? caracter : " "));

    }

    private String calcularLinha(String texto){

        int qdeApreencher = 0;
        int numEspacos = 0;
        String espacamento = "";

        qdeApreencher = this.impressoraPOS.colunas() / 3;
        numEspacos = qdeApreencher - texto.length();

        if(numEspacos > 0){
            for (int i = 1; i < numEspacos; i++) {
                espacamento += " ";
            }

            texto = texto + espacamento;

            if(texto.length() > qdeApreencher){
                texto = texto + "\n";
            }
        }

        return texto;
    }

    @Override
    public void imprimir() throws PrintException {

        this.processarLinhas();

        // In embedded mode impressoraRetorno is set, so nothing goes to the printer; the caller
        // reads the result through getImpressoraRetorno.
        if (Objects.isNull(impressoraRetorno))
            this.impressoraPOS.imprimir();

    }

}
