/*
 * Spring service for printer records on the generic ServicoCtrl base, with two kinds of printing.
 * The CRUD methods mirror the other services: the name search and CSV export go to the repository,
 * and insert and update return an ImpressoraDTO. listaImpressoraLocais and imprimir use the JVM's
 * javax.print services to list local printers and send text to one chosen by name. impressaoTeste
 * loads a stored printer, builds a device through ImpressoraBuilder from its configuracao and
 * prints a fixed three-line test.
 */
package br.com.norterel.servico.erp.pos;

import br.com.norterel.enumerador.FonteEstiloEnum;
import br.com.norterel.enumerador.FonteTamanhoEnum;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.imp.ImpressoraBuilder;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.pos.Impressora;
import br.com.norterel.modelo.erp.pos.dto.ImpressaoDTO;
import br.com.norterel.modelo.erp.pos.dto.ImpressoraConfiguracaoDTO;
import br.com.norterel.modelo.erp.pos.dto.ImpressoraDTO;
import br.com.norterel.modelo.erp.pos.filtro.ImpressaoFiltro;
import br.com.norterel.modelo.erp.sistema.ImpressoraCtrl;
import br.com.norterel.modelo.pos.pos.RetornoImpressao;
import br.com.norterel.repositorio.erp.pos.ImpressoraRepositorio;
import br.com.norterel.repositorio.erp.sistema.ImpressoraCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.comum.file.File;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ImpressoraServico extends ServicoCtrl<Impressora, ImpressoraCtrl, ImpressoraRepositorio, ImpressoraCtrlRepositorio> {

    @Transactional(readOnly = true)
    public List<ModeloDTO> buscarPorNome(String nome) {
        List<ModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional(readOnly = true)
    public List<ImpressoraConfiguracaoDTO> listarImpressoras() {
        // A fresh filter seeded from repositorio.INIT_GRID gives the default grid listing of
        // printer configurations.
        return repositorio.listarImpressoras(new Filtro(repositorio.INIT_GRID));
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<ImpressoraDTO> lista = (List<ImpressoraDTO>) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, ImpressoraDTO.class);
    }

    @Override
    @Transactional
    public Object inserir(Impressora impressora) {
        super.inserir(impressora);
        return montarDTO(impressora);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Impressora impressoraAlterada) {
        Impressora impressora = super.atualizar(id, impressoraAlterada);
        return montarDTO(impressora);
    }

    private Object montarDTO(Impressora impressora) {
        return new ImpressoraDTO(impressora.getId(),
                impressora.getNome(),
                impressora.getCodigo(),
                impressora.getAtivo());
    }

    public List<ImpressaoDTO> listaImpressoraLocais() {
        List<ImpressaoDTO> impressoraLocais = new ArrayList<>();
        // A null attribute set means only the AUTOSENSE input-stream flavor restricts the lookup.
        // If no services are found, the method returns an empty list.
        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.AUTOSENSE, null);
        Arrays.asList(printServices).forEach(p -> {
            impressoraLocais.add(new ImpressaoDTO(p.getName()));
        });
        return impressoraLocais;
    }

    public void imprimir(ImpressaoFiltro impressaoFiltro) {
        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.AUTOSENSE, null);
        // Fails early with a validation error when the machine exposes no print services at all.
        if (printServices.length == 0) {
            throw new ValidacaoException("Nenhuma impressora disponível");
        }
        // Names match case-insensitively, and the first service in lookup order wins if several
        // match.
        final PrintService printServiceSelecionado = Arrays.stream(printServices).filter(p -> p.getName().equalsIgnoreCase(impressaoFiltro.getNome())).findFirst().orElse(null);
        if (Objects.nonNull(printServiceSelecionado)) {
            // The text is first written to a file by File.escreverArquivo, then streamed to the
            // job. Try-with-resources closes the stream after printing or on failure.
            try (FileInputStream fis = new FileInputStream(File.escreverArquivo(impressaoFiltro.getTexto()))) {
                Doc pdfDoc = new SimpleDoc(fis, DocFlavor.INPUT_STREAM.AUTOSENSE, null);
                DocPrintJob printJob = printServiceSelecionado.createPrintJob();
                printJob.print(pdfDoc, new HashPrintRequestAttributeSet());
            } catch (PrintException | IOException e) {
                // Print and I/O failures are rethrown as AplicacaoException carrying only the
                // original message.
                throw new AplicacaoException(e.getMessage());
            }
            return;
        }
        // Reached only when services exist but none has the requested name.
        throw new RegistroNaoEncontradoException("Registro não encontrado.");
    }

    public RetornoImpressao impressaoTeste(Long id) {
        // buscarPorId runs outside the try, so its exceptions propagate unwrapped.
        Impressora impressoraPOS = buscarPorId(id);
        RetornoImpressao retornoImpressao = new RetornoImpressao();
        try {
            // Fully qualified because the simple name Impressora already refers to the persisted
            // entity in this class.
            final br.com.norterel.builder.Impressora impressora = new ImpressoraBuilder()
                    .configuracao(impressoraPOS.getConfiguracao())
                    .build();
            impressora
                    .adicionarLinha(FonteEstiloEnum.SUBLINHADO, FonteTamanhoEnum.EXPANDIDA)
                    .adicionarTextoEsquerda("TESTE A ESQUERDA")
                    .adicionarTextCentro("TESTE AO CENTRO")
                    .adicionarTextDireita("TESTE A DIREITA");
            impressora.imprimir();
            // A non-null device return is added to the result's list; otherwise the list is
            // replaced with an empty one.
            if (Objects.nonNull(impressora.getImpressoraRetorno())) {
                retornoImpressao.getImpressao().add(impressora.getImpressoraRetorno());
            } else {
                retornoImpressao.setImpressao(new ArrayList<>());
            }
            return retornoImpressao;
        } catch (Exception ex) {
            throw new AplicacaoException(ex.getMessage());
        }
    }
}
